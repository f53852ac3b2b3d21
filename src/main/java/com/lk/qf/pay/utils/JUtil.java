/*
 * Serializes any object to JSON text with a fresh default Gson.
 */
package com.lk.qf.pay.utils;

import com.google.gson.Gson;

public class JUtil {

	public static String toJsonString(Object o) {
		return new Gson().toJson(o);
	}
}
