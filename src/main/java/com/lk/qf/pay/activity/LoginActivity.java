/*
 * Logs a user in with a phone number and password. login checks the two fields and posts them. On
 * an accepted reply it copies the profile in the JSON body into the static User fields, then
 * finishes itself so Back does not lead to this screen again. A refused reply shows its message in
 * a dialog, a failed request goes to networkError, and the loading dialog spans onStart to
 * onFinish.
 */
package com.lk.qf.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lk.qf.pay.beans.BasicResponse;
import com.lk.qf.pay.golbal.MApplication;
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
 * 登录: 手机号和密码 (custPwd, hashed by the HTTP layer); success fills User and the merchant id
 * preference CUSTID and opens the main tabs.
 */
public class LoginActivity extends BaseActivity {

	private EditText et_phone, et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_phone = (EditText) findViewById(R.id.et_login_user_name);
		et_pwd = (EditText) findViewById(R.id.et_login_user_pwd);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String phone = et_phone.getText().toString().trim();
		// The phone is trimmed but the password is not, so leading or trailing spaces are sent as
		// part of the password.
		String pwd = et_pwd.getText().toString();
		if (phone.equals("")) {
			T.ss("请输入手机号");
			return;
		}
		if (pwd.equals("")) {
			T.ss("请输入密码");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("custMobile", phone);
		params.put("custPwd", pwd);
		MyHttpClient.post(this, Urls.LOGIN, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					BasicResponse r = new BasicResponse(responseBody, LoginActivity.this).getResult();
					if (!r.isSuccess()) {
						showDialog(r.getMsg());
						return;
					}
					JSONObject json = r.getJsonBody();
					User.uId = json.optString("custId");
					User.uAccount = json.optString("custMobile");
					User.uName = json.optString("custName");
					// optInt and optString do not throw on a missing key: they give 0 or an empty
					// string, so a reply without one of these keys still logs in with those
					// values.
					User.uStatus = json.optInt("custStatus");
					User.cardBundingStatus = json.optInt("cardBundingStatus");
					User.cardNum = json.optInt("cardNum");
					User.termNum = json.optInt("termNum");
					User.userQrPayStatus = json.optString("userQrPayStatus");
					User.Tswitch = json.optInt("t0TxSwitch");
					User.auditIdea = json.optString("auditIdea");
					User.policeIdentifystatus = json.optString("policeIdentifystatus");
					User.activateStatus = json.optString("activateStatus");
					User.merPayStatus = json.optString("merPayStatus");
					// Cleared so a VIP state left from an earlier login in the same process does
					// not carry over to this user.
					User.userVip = null;
					User.login = true;
					MApplication.mSharedPref.putSharePrefString("CUSTID", User.uId);
					startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
					finish();
				} catch (JSONException e) {
					// A malformed body only prints the stack trace; onFinish still closes the
					// loading dialog and the user stays on the login screen.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				networkError(statusCode, error);
			}

			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
		});
	}
}
