package com.lk.qf.pay.activity.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * 网页中的脚本通过 Android 对象调用本地方法
 */
public class WebAppInterface {

	private Context mContext;

	public WebAppInterface(Context c) {
		mContext = c;
	}

	/** 网页中显示提示 Android.showToast(msg) */
	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}
}
