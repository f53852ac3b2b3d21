/*
 * Menu screen that opens the notice list, the help topics, customer service and About, each as a
 * new activity on top of this one; the top back button closes it.
 */
package com.lk.qf.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lk.qf.pay.activity.quickpay.KefuActivity;
import com.zc.wallet.pay.R;

/**
 * 更多: 公告, 帮助, 客服, 关于.
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more);
		((TextView) findViewById(R.id.top_title)).setText("更多");
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.xiaoxi).setOnClickListener(this);
		findViewById(R.id.mine_help_text).setOnClickListener(this);
		findViewById(R.id.mine_contact_layout).setOnClickListener(this);
		findViewById(R.id.mine_about_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each listed id maps to one target screen; any other id falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.xiaoxi:
			startActivity(new Intent(this, NoticeActivity.class));
			break;
		case R.id.mine_help_text:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.mine_contact_layout:
			startActivity(new Intent(this, KefuActivity.class));
			break;
		case R.id.mine_about_text:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;
		}
	}
}
