/*
 * Changes the login password. The click handler checks the old password, the new one and its
 * repeat, and only when all pass does revise post the old and new values. An accepted reply toasts
 * the server message and closes the screen. A refused one keeps the screen open and shows the
 * message in a dialog so the user can correct the input.
 */
package com.lk.qf.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户安全: action "1" 修改登录密码. custPwd / newPwd 由 HTTP 层做 MD5.
 */
public class PwdReviseActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_pwd, et_pw1, et_pw2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_pwd);
		// Only action "1" sets the title; any other action leaves whatever title the layout has.
		if ("1".equals(getIntent().getAction())) {
			((TextView) findViewById(R.id.top_title)).setText("修改登录密码");
		}
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.update_pwd).setOnClickListener(this);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pw1 = (EditText) findViewById(R.id.et_pw1);
		et_pw2 = (EditText) findViewById(R.id.et_pw2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.update_pwd:
			// None of the password fields are trimmed, so spaces count as characters both in the
			// checks and in the request.
			String oldPwd = et_pwd.getText().toString();
			String newPwd = et_pw1.getText().toString();
			if (oldPwd.length() == 0) {
				T.ss("请输入原密码");
			} else if (newPwd.length() == 0) {
				T.ss("请输入新密码");
			} else if (!newPwd.equals(et_pw2.getText().toString())) {
				T.ss("两次输入的新密码不一致");
			} else {
				revise(oldPwd, newPwd);
			}
			break;
		default:
			break;
		}
	}

	private void revise(String oldPwd, String newPwd) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("custPwd", oldPwd);
		map.put("newPwd", newPwd);
		MyHttpClient.post(this, Urls.CHANGE_PWD, map, new AsyncHttpResponseHandler() {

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
