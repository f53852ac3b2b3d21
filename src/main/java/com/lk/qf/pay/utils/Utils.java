/*
 * Device helpers: the app's version name, a local IPv4 address, and the current time formatted
 * with a caller's pattern.
 */
package com.lk.qf.pay.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/** 版本名 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty string rather than null.
			return "";
		}
	}

	/** 本机IP (first non-loopback IPv4 address) */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A four-byte raw address marks IPv4, so IPv6 addresses are passed over.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// Also the result when no interface has a non-loopback IPv4 address or listing the
		// interfaces fails.
		return "127.0.0.1";
	}

	public static String getCurrentDate(String pattern) {
		// Locale.CHINA fixes the language of month or weekday names in the pattern; an invalid
		// pattern throws.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
