/*
 * Wraps a single private preferences file named lk_pay.
 */
package com.lk.qf.pay.golbal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (MApplication.mSharedPref).
 */
public class SharedPref {
	private SharedPreferences sp;

	public SharedPref(Context context) {
		sp = context.getSharedPreferences("lk_pay", Context.MODE_PRIVATE);
	}

	/** "" when the key is missing */
	public String getSharePrefString(String key) {
		return sp.getString(key, "");
	}

	public String getSharePrefString(String key, String defValue) {
		// Returns defValue when the key is missing.
		return sp.getString(key, defValue);
	}

	public boolean putSharePrefString(String key, String value) {
		// commit writes synchronously and returns whether the write succeeded, so the calling
		// thread waits on the disk.
		return sp.edit().putString(key, value).commit();
	}
}
