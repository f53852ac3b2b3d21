/*
 * Accepts 11 digits: a 1, then 3 to 9, then nine more digits; null gives false.
 */
package com.lk.qf.pay.utils;

import java.util.regex.Pattern;

public class ExpresssoinValidateUtil {

	/** 11位手机号, 1开头 */
	public static boolean isMobilePhone(String s) {
		return s != null && Pattern.matches("^1[3-9]\\d{9}$", s);
	}
}
