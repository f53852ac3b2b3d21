/*
 * Displays the user's account, name, real-name verification status and bank card binding status,
 * all read from static User fields. On creation it starts a user-info request while the views are
 * filled from the current User values. A successful reply overwrites User's counts and status
 * codes and posts message 10 to the handler, which rewrites the two status labels on the UI
 * thread. Clicks go through onClick: refresh repeats the request, and the verification and card
 * rows open further screens only when the current status codes allow it.
 */
package com.lk.qf.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.Logger;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificationInforActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_account, tv_name, tv_cardnum, tv_status;
	private MDialog dialog;
	/**
	 * Only messages with what 10 are acted on; the network reply posts here instead of setting the
	 * label text itself.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				System.out.println("refresh-------status");
				// Codes outside 0 to 3 leave the label's existing text unchanged, for both the
				// verification and the card label.
				if (User.uStatus == 0) {
					tv_status.setText("未认证");
				} else if (User.uStatus == 1) {
					tv_status.setText("审核中");
				} else if (User.uStatus == 2) {
					tv_status.setText("正常");
				} else if (User.uStatus == 3) {
					tv_status.setText("未通过");
				}
				if (User.cardBundingStatus == 2) {
					tv_cardnum.setText("正常");
				} else if (User.cardBundingStatus == 0) {
					tv_cardnum.setText("未绑定");
				} else if (User.cardBundingStatus == 1) {
					tv_cardnum.setText("审核中");
				} else if (User.cardBundingStatus == 3) {
					tv_cardnum.setText("审核未通过");
				}
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_infor);
		// The request is asynchronous, so initViews first shows whatever User already holds; the
		// handler repaints when the reply arrives.
		getUserInfo();
		initViews();
	}

	/**
	 * Assigns tv_status and tv_cardnum, which the handler later writes to, so it must run after
	 * setContentView.
	 */
	private void initViews() {
		// 注册监听
		findViewById(R.id.cer_image_back).setOnClickListener(this);
		findViewById(R.id.cer_iv_refresh).setOnClickListener(this);
		findViewById(R.id.cer_bankcard_modify_layout).setOnClickListener(this);
		findViewById(R.id.cer_contact_layout).setOnClickListener(this);
		findViewById(R.id.cer_bankcard_layout).setOnClickListener(this);
		findViewById(R.id.tx_more).setOnClickListener(this);

		// 信息
		tv_cardnum = (TextView) findViewById(R.id.cer_bankcardnum_text);
		tv_name = (TextView) findViewById(R.id.cer_tv_uname);
		tv_name.setText(User.uName);
		tv_account = (TextView) findViewById(R.id.cer_tv_uaccount);
		tv_account.setText(User.uAccount);
		tv_status = (TextView) findViewById(R.id.cer_contact_text);
		if (User.uStatus == 0) {
			tv_status.setText("未认证");
		} else if (User.uStatus == 1) {
			tv_status.setText("审核中");
		} else if (User.uStatus == 2) {
			tv_status.setText("正常");
		} else if (User.uStatus == 3) {
			tv_status.setText("未通过");
		}

		if (User.cardBundingStatus == 2) {
			tv_cardnum.setText("正常");
		} else if (User.cardBundingStatus == 0) {
			tv_cardnum.setText("未绑定");
		} else if (User.cardBundingStatus == 1) {
			tv_cardnum.setText("审核中");
		} else if (User.cardBundingStatus == 3) {
			tv_cardnum.setText("审核未通过");
		}

	}

	/** 获取用户信息 */
	private void getUserInfo() {

		// Each call creates a new non-cancelable MDialog; onFinish dismisses it whether the
		// request succeeded or failed.
		dialog = new MDialog(this);
		dialog.setCancelable(false);
		dialog.setText("请稍后...");
		dialog.show();

		HashMap<String, String> map = new HashMap<String, String>();
		// The server is asked for the user's data by the mobile number held in User.uAccount.
		map.put("custMobile", User.uAccount);
		MyHttpClient.post(this, Urls.GET_USER_INFO, map, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (null != responseBody) {
					Logger.json(new String(responseBody));
					try {
						JSONObject json = new JSONObject(new String(responseBody));
						json = json.getJSONObject("REP_BODY");
						// Only response code "000000" counts as success; any other code shows the
						// server's RSPMSG. A missing REP_BODY or RSPCOD throws a JSONException,
						// which is only printed, so User keeps its old values.
						if(json.getString("RSPCOD").equals("000000")){
							// optInt yields 0 for a missing key, so an absent custStatus reads as
							// 0 and is shown as 未认证.
							User.cardNum = json.optInt("cardNum");
							User.termNum = json.optInt("termNum");
							User.uStatus = json.optInt("custStatus");
							User.cardBundingStatus = json.optInt("cardBundingStatus");
							System.out.println("==========================================================hakdaku");
							handler.sendEmptyMessage(10);
						}else {//出错..
							showDialog(json.getString("RSPMSG"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFinish() {
				dialog.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.showCustomeShort(CertificationInforActivity.this, "网络错误");
			}
		});	
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cer_image_back:// 返回
			finish();
			break;
		case R.id.cer_iv_refresh:// 刷新
			getUserInfo();
			// The reply repaints the status; this repaint after one second comes on top of it.
			reFreshStatus();
			break;
		case R.id.cer_contact_layout:// 实名认证
			// Verification can be started from any code except 1 and 2, for example 0 or 3; codes
			// 1 and 2 only show a toast.
			if (User.uStatus != 1 && User.uStatus != 2) {
				startActivity(new Intent(this, RealNameAuthenticationActivity.class));
			} else {
				Toast.makeText(getApplicationContext(), "当前状态不可更改", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cer_bankcard_layout:// 绑定银行卡
			// Binding is allowed only when the card is unbound (0) or rejected (3). Both card rows
			// start the same activity and differ only in the intent action string.
			if (User.cardBundingStatus == 0 || User.cardBundingStatus == 3) {
				startActivity(new Intent(this, BindBankCardActivity.class)
						.setAction("绑定银行卡"));
			} else {
				Toast.makeText(getApplicationContext(), "当前状态不可更改",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cer_bankcard_modify_layout:// 更改银行卡
			// Changing the card requires an approved binding, status 2.
			if (User.cardBundingStatus == 2) {
				startActivity(new Intent(this, BindBankCardActivity.class)
						.setAction("修改银行卡"));
			} else {
				T.ss("请绑定银行卡！");
			}
			break;
		case R.id.tx_more:
			Intent more = new Intent(this, MoreActivity.class);
			startActivity(more);
			break;
		default:
			break;
		}
	}

	private void reFreshStatus() {
		// Tapping refresh at t=0 repaints at t=1s from whatever User holds then. If the reply is
		// slower, these are still the old values.
		handler.sendEmptyMessageDelayed(10, 1000);
	}
}
