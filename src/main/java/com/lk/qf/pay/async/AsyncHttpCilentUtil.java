/*
 * Sends signed form posts to the server through one shared AsyncHttpClient. getInstance builds the
 * singleton, whose private constructor creates the client on first use, and on every call it gives
 * the client a new PersistentCookieStore. Each post overload replaces the password fields with
 * MD5Util.generatePassword output and adds device, version, customer and time fields to the
 * caller's map. It then signs the JSON of that map and sends body and signature wrapped together
 * as one REQ_MESSAGE form field. cancle stops requests tied to a given context.
 */
package com.lk.qf.pay.async;

import android.content.Context;

import com.google.gson.Gson;
import com.lk.qf.pay.golbal.Constant;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.Logger;
import com.lk.qf.pay.utils.MD5Util;
import com.lk.qf.pay.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * 封装
 * 
 */
public class AsyncHttpCilentUtil {
	protected static AsyncHttpClient mAsyncHttpClient = null;
	protected Context mContext;
	private static AsyncHttpCilentUtil asyncHttp = null;

	/**
	 * 单例模式
	 */
	public static AsyncHttpCilentUtil getInstance() {
		if (asyncHttp == null) {
			asyncHttp = new AsyncHttpCilentUtil();
		}

		// This runs on every call, not only the first, so each getInstance call swaps in a new
		// PersistentCookieStore built on the application context.
		HttpContext localContext = mAsyncHttpClient.getHttpContext();  
		PersistentCookieStore myCookieStore = new PersistentCookieStore(MApplication.mApplicationContext);  
		mAsyncHttpClient.setCookieStore(myCookieStore);   
		CookieStore cookies = (CookieStore) localContext.getAttribute("http.cookie-store");    
		if (cookies != null) {    
	        List<Cookie> cookieList = cookies.getCookies();  
	          
	        for (Cookie cookie : cookieList) {   
	          
	        }   
		}
		return asyncHttp;
	}

	/**
	 * 取消网络访问 请注意释放上下文参数
	 * */
	public static void cancle(Context context) {
		// mAsyncHttpClient is set only by the constructor, so getInstance must have run at least
		// once before this; passing true lets loopj interrupt requests already running.
		mAsyncHttpClient.cancelRequests(context, true);
	}

	private AsyncHttpCilentUtil() {
		// The client is static and made only when null, so every instance shares it; mContext is
		// assigned only in this branch as well.
		if (mAsyncHttpClient == null) {
			this.mContext = MApplication.mApplicationContext;
			mAsyncHttpClient = new AsyncHttpClient();
		}
		Logger.init("[AsyHttpClientUtils]").hideThreadInfo();
	}

	public void post(String requestURL, HashMap<String, String> params,
			AsyncHttpResponseHandler response) {

		// The map is edited in place: after the call, the caller's map holds the transformed
		// passwords and all the added fields.
		if (params.containsKey("custPwd")) {
			params.put("custPwd",
					MD5Util.generatePassword(params.get("custPwd")));
		}

		if(params.containsKey("newPwd")){
			params.put("newPwd", MD5Util.generatePassword(params.get("newPwd")));
		}
		
		params.put("sysType", "Android");
		params.put("sysVersion", Constant.SYS_VERSIN);
		params.put("appVersion", Utils.getVersion(mContext));
		params.put("sysTerNo", Utils.getLocalIpAddress());
		params.put("custId",
				MApplication.mSharedPref.getSharePrefString("CUSTID"));
		params.put("txnDate", Utils.getCurrentDate("yyMMdd"));
		params.put("txnTime", Utils.getCurrentDate("HHmmss"));

		JSONObject mainJo = new JSONObject();
		Gson gson = new Gson();

		HashMap<String, Object> allParams = new HashMap<String, Object>();
		HashMap<String, Object> reqHead = new HashMap<String, Object>();

		// The signature covers the JSON of the body after all common fields are added, so a field
		// put into params later would not be covered; the sent shape is
		// {"REQ_BODY":{...},"REQ_HEAD":{"SIGN":"..."}}.
		reqHead.put("SIGN", MD5Util.generatePassword(gson.toJson(params)));
		allParams.put("REQ_BODY", params);
		allParams.put("REQ_HEAD", reqHead);

		RequestParams radioparams = new RequestParams();
		radioparams.put("REQ_MESSAGE", gson.toJson(allParams));

		// 含密码的请求不打印报文
		if (!params.containsKey("custPwd") && !params.containsKey("newPwd")) {
			System.out.println("request-->REQ_MESSAGE="+gson.toJson(allParams));
		}
		
		// Requests from this overload are tagged with the application context, so calling cancle
		// with an activity context does not stop them.
		mAsyncHttpClient.post(MApplication.mApplicationContext, Urls.ROOT_URL
				+ requestURL, radioparams, response);
	}

	public void post(Context context, String requestURL,
			HashMap<String, String> params, AsyncHttpResponseHandler response) {

		if (params.containsKey("custPwd")) {
			params.put("custPwd",
					MD5Util.generatePassword(params.get("custPwd")));
		}
		if(params.containsKey("newPwd")){
			params.put("newPwd", MD5Util.generatePassword(params.get("newPwd")));
		}

		params.put("sysType", "Android");
		params.put("sysVersion", Constant.SYS_VERSIN);
		params.put("appVersion", Utils.getVersion(mContext));
		params.put("sysTerNo", Utils.getLocalIpAddress());
		params.put("custId",
				MApplication.mSharedPref.getSharePrefString("CUSTID"));
		params.put("txnDate", Utils.getCurrentDate("yyMMdd"));
		params.put("txnTime", Utils.getCurrentDate("HHmmss"));

		JSONObject mainJo = new JSONObject();
		Gson gson = new Gson();

		HashMap<String, Object> allParams = new HashMap<String, Object>();
		HashMap<String, Object> reqHead = new HashMap<String, Object>();

		reqHead.put("SIGN", MD5Util.generatePassword(gson.toJson(params)));
		allParams.put("REQ_BODY", params);
		allParams.put("REQ_HEAD", reqHead);

		RequestParams radioparams = new RequestParams();
		radioparams.put("REQ_MESSAGE", gson.toJson(allParams));

		// The URL is printed even for password requests; only the message body is held back.
		System.out.println("[RequestUrl]=="+Urls.ROOT_URL+ requestURL);
		// 含密码的请求不打印报文
		if (!params.containsKey("custPwd") && !params.containsKey("newPwd")) {
			Logger.json("---[Request]---",gson.toJson(allParams));
		}
		// Tagging with the caller's context lets cancle(context) stop this request when that
		// screen goes away.
		mAsyncHttpClient.post(context, Urls.ROOT_URL + requestURL,
				radioparams, response);
	}

}
