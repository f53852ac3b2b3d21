/*
 * Static entry points that pass posts, and the cancelling of a context's requests, to the shared
 * AsyncHttpCilentUtil, so callers never hold the client themselves.
 */
package com.lk.qf.pay.tool;

import android.content.Context;

import com.lk.qf.pay.async.AsyncHttpCilentUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

/**
 * 网络请求: every loopj call of the app goes through AsyncHttpCilentUtil.
 */
public class MyHttpClient {

	public static void post(Context context, String url, HashMap<String, String> params,
			AsyncHttpResponseHandler handler) {
		AsyncHttpCilentUtil.getInstance().post(context, url, params, handler);
	}

	public static void cancleRequest(Context context) {
		AsyncHttpCilentUtil.getInstance();
		AsyncHttpCilentUtil.cancle(context);
	}
}
