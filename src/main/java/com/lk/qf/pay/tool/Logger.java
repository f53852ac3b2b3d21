/*
 * Pretty-prints JSON to the Android debug log. Every json overload ends in json(tag, String),
 * which indents a parsable object or array by two spaces and otherwise logs the text unchanged.
 * The tag and the thread-name switch are static, so init and hideThreadInfo affect all later
 * calls, not just the returned instance.
 */
package com.lk.qf.pay.tool;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具: prints JSON messages indented.
 */
public class Logger {
	private static String TAG = "Logger";
	private static boolean showThreadInfo = true;

	public static Logger init(String tag) {
		TAG = tag;
		return new Logger();
	}

	public Logger hideThreadInfo() {
		showThreadInfo = false;
		return this;
	}

	public static void json(String json) {
		json(TAG, json);
	}

	public static void json(byte[] body) {
		json(TAG, body);
	}

	public static void json(String tag, byte[] body) {
		json(tag, body == null ? null : new String(body));
	}

	public static void json(String tag, String json) {
		String text = json;
		if (json != null) {
			try {
				String s = json.trim();
				if (s.startsWith("{")) {
					text = new JSONObject(s).toString(2);
				} else if (s.startsWith("[")) {
					text = new JSONArray(s).toString(2);
				}
			} catch (JSONException e) {
				// not JSON: logged as it is
			}
		}
		if (showThreadInfo) {
			tag = tag + " [" + Thread.currentThread().getName() + "]";
		}
		// String.valueOf turns a null input into the text "null", so Log.d is never handed a null
		// message.
		Log.d(tag, String.valueOf(text));
	}
}
