/*
 * Collects a name and an ID card number and posts them for real-name checking. The click handler
 * requires both trimmed fields before calling submit. An accepted reply updates the static User
 * status and name and closes the screen. A refused one shows the server message in a dialog, and a
 * failed request shows a toast.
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证: 姓名和身份证号提交到服务器, 成功后状态为审核中(1); 未通过(3)时显示原因 User.auditIdea.
 */
public class RealNameAuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_name, et_idcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name_authentication);
		((TextView) findViewById(R.id.top_title)).setText("实名认证");
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		TextView tv_audit = (TextView) findViewById(R.id.tv_audit_idea);
		// For any other status the reason view keeps its layout visibility, so it is shown only
		// after a rejection.
		if (User.uStatus == 3) {
			tv_audit.setText("未通过原因:" + User.auditIdea);
			tv_audit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_submit:
			String name = et_name.getText().toString().trim();
			String idcard = et_idcard.getText().toString().trim();
			if (name.length() == 0) {
				T.ss("请输入姓名");
			} else if (idcard.length() == 0) {
				T.ss("请输入身份证号");
			} else {
				submit(name, idcard);
			}
			break;
		default:
			break;
		}
	}

	/** 提交实名信息 */
	private void submit(final String name, String idcard) {
		// name is final because the callback stores it into User.uName once the server accepts;
		// idcard is only sent.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("custName", name);
		map.put("certNo", idcard);
		MyHttpClient.post(this, Urls.REALNAME_AUTH, map, new AsyncHttpResponseHandler() {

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
						User.uStatus = 1;
						// BindBankCardActivity shows User.uName as the account holder, so a card
						// screen opened after this one shows the submitted name without a new
						// login.
						User.uName = name;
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
