package com.lk.qf.pay.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.tool.AppManager;

/**
 * 基类 for the screens with fragments: registers with AppManager, one loading dialog.
 */
public class BaseFragmentActivity extends FragmentActivity {
	private MDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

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
}
