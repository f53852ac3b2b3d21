/*
 * Sends the text the user types as feedback for the current customer. The submit button calls
 * fankui, which rejects an empty field and otherwise posts custId with the message. A respCode of
 * 0 shows the server's respDesc and closes the screen; other codes, network errors and unparsable
 * replies each show their own toast.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 反馈的界面
 */
public class FankuiActivity extends Activity {
	Button bt_back;
	Button bt_add;
	EditText et;
	private String feedbackMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_back = (Button) findViewById(R.id.bt_back);
		et = (EditText) findViewById(R.id.et);
		bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fankui();
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void fankui() {
		feedbackMessage = et.getText().toString();
		// Only an empty field is rejected; a message made only of spaces has a length above zero
		// and is sent.
		if (feedbackMessage.length() < 1) {
			T.ss("请输入反馈问题");
		} else {
			RequestParams params = new RequestParams(Urls.ROOT_URL + "merService/feedback/add.do");

			// User.uId is read at submit time, not when the screen opens.
			params.addBodyParameter("custId", User.uId);
			params.addBodyParameter("feedbackMessage", feedbackMessage);

			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					Log.e("tag", throwable.toString() + "===========");
					T.ss("网络错误");
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {

					try {
						Log.e("tag", result.toString() + "计算数据==============");
						JSONObject jsonObject = new JSONObject(result);

						// optInt gives 0 when respCode is missing, so that case also counts as
						// success.
						if (0 == jsonObject.optInt("respCode")) {
							// On success the server's respDesc is shown to the user as it stands,
							// and the screen then closes.
							T.ss(jsonObject.optString("respDesc"));
							finish();
						} else {
							T.ss("提交失败");

						}
					} catch (JSONException e) {
						// Reached when the reply is not valid JSON.
						e.printStackTrace();

						T.ss("请求失败");
					}
				}
			});

		}
	}
}
