/*
 * Shows the service number in a label and routes four buttons through one onClick: back, dialing,
 * and two screens opened with plain intents.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zc.wallet.pay.R;

/**
 * 客服中心: 拨打客服电话, 意见反馈(FankuiActivity), 我的反馈和回复(XiaoxiActivity).
 */
public class KefuActivity extends Activity implements View.OnClickListener {

	/**
	 * Used both for the shown label and for the tel: URI, so the two always agree.
	 */
	private static final String PHONE = "4000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu);
		((TextView) findViewById(R.id.contact_customer_service)).setText("客服电话：" + PHONE);
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.btn_call).setOnClickListener(this);
		findViewById(R.id.fankui).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.btn_call:
			// ACTION_DIAL only opens the dialer with the number filled in. The user places the
			// call, so no call permission is needed.
			Intent it = new Intent(Intent.ACTION_DIAL);
			it.setData(Uri.parse("tel:" + PHONE));
			startActivity(it);
			break;
		case R.id.fankui:// 意见反馈
			startActivity(new Intent(this, FankuiActivity.class));
			break;
		case R.id.feedback:// 我的反馈
			startActivity(new Intent(this, XiaoxiActivity.class));
			break;
		default:
			break;
		}
	}
}
