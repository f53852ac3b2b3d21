/*
 * Shows a page in a WebView chosen from the launching intent. Inline HTML from the payInf extra
 * wins; otherwise the URL is built from the TradeBean's sign URL under Urls.ROOT_URL; failing
 * that, the mUrl extra is used. JavaScript is enabled and a WebAppInterface is exposed to pages as
 * the Android object. The progress bar follows the chrome client's progress, and the back key
 * steps through page history before leaving.
 */
package com.lk.qf.pay.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lk.qf.pay.activity.webview.MyWebViewClient;
import com.lk.qf.pay.activity.webview.WebAppInterface;
import com.lk.qf.pay.beans.TradeBean;
import com.lk.qf.pay.golbal.Urls;
import com.zc.wallet.pay.R;

public class WebViewActivity1 extends BaseActivity {

    private String customHtml;
    private String title;
    private WebView mWebView;
    private TextView titleText;
    private String mUrl;
    private TradeBean detail;
    ProgressBar mprogressBar;
    
    @SuppressLint("JavascriptInterface")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        customHtml = getIntent().getStringExtra("payInf");
        title = getIntent().getStringExtra("title");
        // The data extra is optional; when present it decides the URL and mUrl is ignored. For
        // example, a sign URL of pay/sign.html becomes Urls.ROOT_URL followed by pay/sign.html.
        if (getIntent().getSerializableExtra("data") != null) {
            detail = (TradeBean) getIntent().getSerializableExtra("data");
        }
        if (detail != null) {
            mUrl = Urls.ROOT_URL + detail.getSignurl();
        } else {
            mUrl = getIntent().getStringExtra("mUrl");
        }
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(title);
        mWebView = (WebView) findViewById(R.id.dzm_webView);
        mprogressBar=(ProgressBar) findViewById(R.id.mProgress);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);//支持放大缩小
        mWebView.getSettings().setUseWideViewPort(true);//自适应手机屏幕
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // 没有页面内容时打开交易的地址
        if (customHtml != null) {
            // loadData takes the HTML itself, so whatever mUrl was resolved to goes unused
            // whenever payInf is present.
            mWebView.loadData(customHtml, "text/html", "UTF-8");
        } else {
            mWebView.loadUrl(mUrl);
        }
        mWebView.setWebViewClient(new MyWebViewClient(mprogressBar));	
        mWebView.setWebChromeClient(new WebChromeClient(){  
            @Override
            public void onProgressChanged(WebView view, int newProgress) {  
            	// newProgress runs from 0 to 100 and is passed straight to the bar.
            	mprogressBar.setProgress(newProgress);
            	
            }});
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and only when there is no earlier page does the
        // activity handle the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
