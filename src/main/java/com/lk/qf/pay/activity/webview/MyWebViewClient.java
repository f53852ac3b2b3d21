/*
 * Holds one progress bar supplied by the screen and toggles it from the WebView's page callbacks.
 */
package com.lk.qf.pay.activity.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 网页加载: 链接在本页内打开, 加载时显示进度条, 完成后隐藏
 */
public class MyWebViewClient extends WebViewClient {

	private ProgressBar progressBar;

	public MyWebViewClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true stops the WebView from handing the link to
		// another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// GONE also frees the bar's space in the layout.
		progressBar.setVisibility(View.GONE);
	}
}
