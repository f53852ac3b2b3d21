package com.lk.qf.pay.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.tool.AppManager;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

/**
 * 基类: registers the screen with AppManager and offers the loading dialog, the message dialog
 * (layout dialog_erro) and the network error notice.
 */
public class BaseActivity extends FragmentActivity {
	private MDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every screen derived from this class joins AppManager here and leaves it in onDestroy,
		// so the two calls must stay paired.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is closed before super.onDestroy, so its window is not left attached
		// to a destroyed activity.
		dismissLoadingDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/** one dialog for the screen, shown again if already made */
	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MDialog(this);
			loadingDialog.setCancelable(false);
			loadingDialog.setText("加载中...");
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** 提示框 with one button that closes it */
	public void showDialog(String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// show() comes first because the dialog installs its own content when shown; a content
		// view set before show() would be replaced.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_erro);
		((TextView) window.findViewById(R.id.tv_erro_msg)).setText(msg);
		window.findViewById(R.id.bt_erro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/** the request failed before any reply (statusCode 0) or with an HTTP error */
	public void networkError(int statusCode, Throwable error) {
		// statusCode 0 means no HTTP reply arrived at all; any other value is printed as the HTTP
		// error code.
		T.ss(statusCode == 0 ? "网络连接失败,请检查网络" : "网络错误:" + statusCode);
	}
}
