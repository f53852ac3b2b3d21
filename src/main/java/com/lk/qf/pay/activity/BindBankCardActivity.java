/*
 * Collects a settlement bank card for the logged-in user: the card number and bank name are typed
 * in, and the province is picked from a list dialog. The submit click checks the three fields in
 * order and stops at the first empty one with a toast; only when all are set does submit post
 * them. An accepted reply updates the shared User fields and closes the screen, while a refused
 * one shows the server message in a dialog. The loading dialog covers the request from onStart to
 * onFinish.
 */
package com.lk.qf.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.lk.qf.pay.wedget.CustomListDialog;
import com.lk.qf.pay.wedget.ShowProvinceListDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算银行卡: action "绑定银行卡" 绑定, "修改银行卡" 更换. 提交后进入审核(cardBundingStatus 1).
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_cardno, et_bankname;
	private TextView tv_province;
	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bankcard);
		// The intent action doubles as the screen title, so callers choose the title by the action
		// they start the screen with.
		action = getIntent().getAction();
		((TextView) findViewById(R.id.top_title)).setText(action);
		((TextView) findViewById(R.id.account_name)).setText(User.uName);
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		et_cardno = (EditText) findViewById(R.id.bank_card_id_et0);
		et_bankname = (EditText) findViewById(R.id.bank_name);
		tv_province = (TextView) findViewById(R.id.bankprovincename_tv);
		tv_province.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.bankprovincename_tv:// 开户省份
			ShowProvinceListDialog.newInstance("选择开户省份",
					Arrays.asList(getResources().getStringArray(R.array.province_list)),
					new CustomListDialog.IClickListCallBack() {

						@Override
						public void click(String str, int position) {
							// Only the chosen province's text is kept; the position is not used,
							// and the submit click reads the province back from this view.
							tv_province.setText(str);
						}
					}).show(getSupportFragmentManager(), "province");
			break;
		case R.id.btn_submit:
			String cardNo = et_cardno.getText().toString().trim();
			String bankName = et_bankname.getText().toString().trim();
			String province = tv_province.getText().toString();
			if (cardNo.length() == 0) {
				T.ss("请输入银行卡号");
			} else if (bankName.length() == 0) {
				T.ss("请输入开户银行");
			} else if (province.length() == 0) {
				T.ss("请选择开户省份");
			} else {
				submit(cardNo, bankName, province);
			}
			break;
		default:
			break;
		}
	}

	private void submit(String cardNo, String bankName, String province) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cardNo", cardNo);
		map.put("bankName", bankName);
		map.put("bankProvince", province);
		MyHttpClient.post(this, Urls.BIND_BANKCARD, map, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody))
							.getJSONObject("REP_BODY");
					if (json.getString("RSPCOD").equals("000000")) {
						// Set locally so the rest of the app sees the card as bound without a
						// fresh login; the count becomes 1 whatever it was before.
						User.cardBundingStatus = 1;
						User.cardNum = 1;
						T.ss(json.getString("RSPMSG"));
						finish();
					} else {
						showDialog(json.getString("RSPMSG"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.ss("网络错误");
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
		});
	}
}
