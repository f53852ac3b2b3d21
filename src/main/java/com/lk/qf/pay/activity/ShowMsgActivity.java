/*
 * Shows a result message taken from intent extras and decides what its buttons do. The action
 * string sets the back button label, and for card queries the code flag picks a balance icon or a
 * failure icon. Then one of three cases applies: cose adds a request to upload a signature, msgcod
 * 000240 or 000250 makes confirm open RealTimeAccountActivity, and otherwise confirm and back both
 * close the screen. The cancel button is hidden in every case.
 */
package com.lk.qf.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zc.wallet.pay.R;

public class ShowMsgActivity extends BaseActivity {

	private String action;
	private Button backBtn;
	private Button mBtnCancel;
	private TextView tvMsg;
	private boolean code = false;//false 密码错误，true 余额显示
	private ImageView ivCode;
	private boolean cose = false;//true 时提示上传签名
	private String msg;
	private String msgcod;
	private String ratetype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_msg);
		action = getIntent().getAction();
		backBtn = (Button) findViewById(R.id.btn_back);
		mBtnCancel = (Button) findViewById(R.id.btn_show_msg_cacel);
		// Both flags default to false when the extra is missing.
		code = getIntent().getBooleanExtra("code", false);
		cose = getIntent().getBooleanExtra("cose", false);
		msg = getIntent().getStringExtra("msg");
		msgcod = getIntent().getStringExtra("msgcod");
		ratetype = getIntent().getStringExtra("ratetype");
		ivCode = (ImageView) findViewById(R.id.iv_show_msg_code);
		// Any action other than these two leaves the layout's default back button label and icon.
		if (action.equals("ACTION_CARD_QUERY")) {
			backBtn.setText("银行卡查询");
			if (code) {
				ivCode.setImageResource(R.drawable.iv_balance);
			} else {
				ivCode.setImageResource(R.drawable.iv_fail);
			}
		} else if (action.equals("WITHFRAWADD")) {
			backBtn.setText("提现");
		}
		tvMsg = (TextView) findViewById(R.id.tv_show_msg_info);
		if (cose) {
			tvMsg.setText(msg + ",请上传签名");
			findViewById(R.id.btn_show_msg_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			mBtnCancel.setVisibility(View.GONE);
			mBtnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else if (msgcod != null && (msgcod.equals("000240") || msgcod.equals("000250"))) {
			mBtnCancel.setVisibility(View.GONE);
			tvMsg.setText(msg);
			findViewById(R.id.btn_show_msg_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirm sends the user to the bank card list and closes this screen, so
					// going back does not return here.
					Intent intent = new Intent(ShowMsgActivity.this, RealTimeAccountActivity.class);
					ShowMsgActivity.this.startActivity(intent);
					finish();
				}
			});
		} else {
			mBtnCancel.setVisibility(View.GONE);
			tvMsg.setText(msg);
			findViewById(R.id.btn_show_msg_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, closes the screen before the event goes to the default handler.
		finish();
		return super.onKeyDown(keyCode, event);
	}
}
