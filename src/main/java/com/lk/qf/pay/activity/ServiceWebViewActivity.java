/*
 * Opens a fixed URL in a WebView with JavaScript, built-in zoom and a wide viewport enabled, and
 * with network images blocked. The back button in the layout closes the screen, while the hardware
 * back key first steps back through the page history.
 */
package com.lk.qf.pay.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lk.qf.pay.beans.TradeBean;
import com.zc.wallet.pay.R;

public class ServiceWebViewActivity extends BaseActivity {

	private String mUrl = "https://www.baidu.com";// 加载的参数
	private WebView mWebView;
	ProgressBar mprogressBar;
	private String title;// 标题
	private TextView titleText;
	private TradeBean detail;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceweb_view);
		mWebView = (WebView) this.findViewById(R.id.sdzm_webView);// WebView加载控件
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// With this on, images fetched over the network are not loaded, so pages show without
		// them.
		webSettings.setBlockNetworkImage(true);
		mWebView.loadUrl(mUrl);// 加载Url
		findViewById(R.id.sback_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key falls through to the default handling only when the WebView has no earlier
		// page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
