/*
 * MD5 as lowercase hex of the UTF-8 bytes; generateParams returns the same hash under another
 * name.
 */
package com.lk.qf.pay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/** 小写十六进制的MD5 (UTF-8) */
	public static String generatePassword(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned and %02x pads it to two digits, so 0x0A gives
				// "0a" and every digest is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 报文签名: the MD5 of the JSON of REQ_BODY */
	public static String generateParams(String json) {
		return generatePassword(json);
	}
}
