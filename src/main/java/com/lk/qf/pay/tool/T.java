/*
 * Toast helpers: ss and sl need no context because they use the application context stored in
 * MApplication, while the other methods show their toast on the context they are given.
 */
package com.lk.qf.pay.tool;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.lk.qf.pay.golbal.MApplication;

/**
 * Toast 工具
 */
public class T {

	/** 短提示 */
	public static void ss(String msg) {
		Toast.makeText(MApplication.mApplicationContext, msg, Toast.LENGTH_SHORT).show();
	}

	/** 长提示 */
	public static void sl(String msg) {
		Toast.makeText(MApplication.mApplicationContext, msg, Toast.LENGTH_LONG).show();
	}

	public static void showCustomeShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** duration in ms: up to 2000 shows short, longer shows long */
	public static void showCustomeOk(Context context, String msg, int duration) {
		// Anything above 2000, e.g. 3000, picks LENGTH_LONG; 2000 or less, including zero or
		// negative values, picks LENGTH_SHORT.
		Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showInCenterShort(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Gravity.CENTER with zero offsets puts the toast in the middle of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
