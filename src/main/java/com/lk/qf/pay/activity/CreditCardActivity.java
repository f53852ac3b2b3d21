/*
 * A menu screen with a back button and three entries. The credit-card entry opens
 * CreditCardWebviewActivity straight away. Each of the two loan entries posts to the same
 * advert-list endpoint through xUtils. When the reply arrives, it opens WebviewActivity2 with the
 * url and title found under a different key of the reply's "urls" object: "loans_cj" or
 * "loans_jf". Results arrive through asynchronous callbacks, so a tap starts nothing until the
 * server answers.
 */
package com.lk.qf.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CreditCardActivity extends Activity implements View.OnClickListener{
	
	
	private Button cer_image_back;
	
	private LinearLayout tv_credit_card,tv_loan,tv_loan1;
	
	String AccessKeySecret = "YOUR_ACCESS_KEY_SECRET";
	String AccessKeyId = "YOUR_ACCESS_KEY_ID";
	
	String userId = User.uId;
	String phoneNum = User.uAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null and the
		// setOnClickListener calls fail.
		setContentView(R.layout.activity_credit_card);
		
		cer_image_back = (Button) findViewById(R.id.cer_image_back);
		
		tv_loan1 = (LinearLayout) findViewById(R.id.tv_loan1);
		tv_loan =  (LinearLayout) findViewById(R.id.tv_loan);
	
		tv_credit_card =  (LinearLayout) findViewById(R.id.tv_credit_card);
		
		tv_loan.setOnClickListener(this);
		tv_loan1.setOnClickListener(this);
		tv_credit_card.setOnClickListener(this);
		cer_image_back.setOnClickListener(this);
}


	@Override
	public void onClick(View v) {
		// Dispatch is by view id; any id not listed falls to default and does nothing.
		switch (v.getId()) {
		case R.id.cer_image_back:
			finish();
			break;
		case R.id.tv_credit_card:
			// Unlike the loan entries, this needs no network call.
			startActivity(new Intent(this, CreditCardWebviewActivity.class));
			break;
		case R.id.tv_loan:
			geturl();
			break;
		case R.id.tv_loan1:
			geturl1();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/*
	 * 获取 loans_cj 广告链接并打开
	 */
	public void geturl(){
        // The request carries only the URL and no extra parameters, and the full advert list is
        // fetched again on every tap.
        RequestParams params = new RequestParams(Urls.ROOT_URL +"noCardPay/getAdvertList.json");
        x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                	// A network failure is only logged, so the user sees no response to the tap.
                	Log.e("tag",ex.toString() + "===========");
                }

                @Override
                public void onFinished() {
                }

				@Override
				public void onSuccess(String result) {
					try {
						Log.e("tag", result.toString() + "计算数据==============");
						JSONObject jsonObject = new JSONObject(result);
						// optInt yields 0 when "respCode" is absent or not a number, so a reply
						// like {"urls":{...}} with no respCode is handled as success.
						if (jsonObject.optInt("respCode")==0) {
							// A missing "urls" object or entry throws JSONException, which the
							// catch below turns into the "请求失败" toast.
							JSONObject jsonUrl = jsonObject.getJSONObject("urls");
							JSONObject loanDuo = jsonUrl.getJSONObject("loans_cj");
							String urls=loanDuo.getString("url");
							// The title is read with optString and cannot throw, while a missing
							// "url" already threw in getString above.
							startActivity(new Intent(CreditCardActivity.this,WebviewActivity2.class)
									  	.putExtra("url",urls)
									  	.putExtra("title", loanDuo.optString("title")));
						}else{
							// Any non-zero respCode passes the server's respDesc to T.ss and opens
							// nothing.
							T.ss(jsonObject.optString("respDesc"));
						}
		            } catch (JSONException e ) {
		            	e.printStackTrace();
		            	T.ss("请求失败");
		            }
				}
            });
		}
	
	/**
	 * 获取 loans_jf 广告链接并打开
	 */
	public void geturl1(){
        // This sends the same request as geturl; only the key read from "urls" differs.
        RequestParams params = new RequestParams(Urls.ROOT_URL +"noCardPay/getAdvertList.json");
        x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                	Log.e("tag",ex.toString() + "===========");
                }

                @Override
                public void onFinished() {
                }

				@Override
				public void onSuccess(String result) {
					try {
						Log.e("tag", result.toString() + "计算数据==============");
						JSONObject jsonObject = new JSONObject(result);
						// The respCode rule here matches geturl: a missing code counts as 0 and
						// takes the success branch.
						if (jsonObject.optInt("respCode")==0) {
							JSONObject jsonUrl = jsonObject.getJSONObject("urls");
							// If "urls" lacks "loans_jf", getJSONObject throws and the catch below
							// handles it.
							JSONObject loanDuo = jsonUrl.getJSONObject("loans_jf");
							String urls=loanDuo.getString("url");
							startActivity(new Intent(CreditCardActivity.this,WebviewActivity2.class)
									  	.putExtra("url",urls)
									  	.putExtra("title", loanDuo.optString("title")));
						}else{
							T.ss(jsonObject.optString("respDesc"));
						}
		            } catch (JSONException e ) {
		            	e.printStackTrace();
		            	T.ss("请求失败");
		            }
				}
            });
		}
}
