package com.lk.qf.pay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

/**
 * 网页: loads extra "url" under the title of extra "title". The callers pass a null url when the
 * link has not been fetched (yet); the page then stays empty and a toast says so.
 */
public class WebviewActivity2 extends BaseActivity {

	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps link clicks inside this WebView instead of handing them to a
		// browser app.
		mWebView.setWebViewClient(new WebViewClient());
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Subclasses override show, and mWebView must already be set before this call because show
		// uses it.
		show(getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
	}

	protected void show(String title, String url) {
		((TextView) findViewById(R.id.title_text)).setText(title);
		// The title is set even when the link is missing.
		if (url == null || url.length() == 0) {
			T.ss("链接获取失败,请稍后再试");
			return;
		}
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back through the page history; only on the first page does it leave the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
