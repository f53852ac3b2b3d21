/*
 * Stores the Context passed to its constructor in a private field.
 */
package com.lk.qf.pay.activity.webview;

import android.content.Context;

/**
 * 网页中的脚本通过 Android 对象调用本地方法
 */
public class WebAppInterface {

	private Context mContext;

	public WebAppInterface(Context c) {
		mContext = c;
	}
}
