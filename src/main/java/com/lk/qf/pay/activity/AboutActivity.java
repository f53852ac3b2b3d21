/*
 * Shows the About screen: a fixed title, a back button that closes it, and the app name followed
 * by " V" and the installed versionName read from the PackageManager.
 */
package com.lk.qf.pay.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zc.wallet.pay.R;

/**
 * 关于我们: 应用名称和版本号.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.top_title)).setText("关于我们");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Stays empty if the package lookup fails, so the label then reads just the app name and "
		// V".
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " V" + version);
	}
}
