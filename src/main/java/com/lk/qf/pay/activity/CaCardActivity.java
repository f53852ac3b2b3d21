/*
 * Collects a bank card number, holder name, ID number and phone number, asks the server to send an
 * SMS verification code to that phone, and submits everything to the bank-card identification
 * endpoint. Every button click goes through onClick, which rereads all fields first. The get-code
 * path checks the phone number and posts a signed request. The submit path checks the required
 * fields, then calls submission. The flag hasSend and the countdown sms are set by the
 * code-request callbacks and read by later clicks, and onDestroy cancels the countdown.
 */
package com.lk.qf.pay.activity;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lk.qf.pay.beans.BasicResponse;
import com.lk.qf.pay.golbal.Constant;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.Logger;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.lk.qf.pay.utils.ExpresssoinValidateUtil;
import com.lk.qf.pay.utils.JUtil;
import com.lk.qf.pay.utils.MD5Util;
import com.lk.qf.pay.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zc.wallet.pay.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class CaCardActivity extends BaseActivity implements View.OnClickListener{

	
	private Button get_code;        //获取验证码
	private Button bt_submission;   //提交
	private EditText card_number;   //银行卡号
	private EditText card_name;     //姓名
	private EditText card_id_card;  //身份证号码
	private EditText phone_number;  //手机号码
	private EditText id_code_number; //验证码
	private SmsCodeCount sms;
	/**
	 * Becomes true on any HTTP success of the code request, even when the server reports an error;
	 * the submit path only uses it to show a reminder.
	 */
	private boolean hasSend = false;
	/**
	 * Card number from the intent extra "cardnum"; it is null when the caller passes none, and the
	 * field then starts empty.
	 */
	private String cardnum;
	/**
	 * Created on the first rejected submission and reused afterwards, so repeated rejections share
	 * one dialog.
	 */
	private AlertDialog alertDialog;
	/**
	 * Used only for the code request; submission posts through MyHttpClient instead.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ca_card);
		cardnum = getIntent().getStringExtra("cardnum");
		initViews();
	}

	private void initViews() {
		card_number = (EditText)findViewById(R.id.card_number);
		card_name = (EditText)findViewById(R.id.card_name);
		card_id_card = (EditText)findViewById(R.id.card_id_card);
		phone_number = (EditText)findViewById(R.id.phone_number);
		id_code_number = (EditText)findViewById(R.id.id_code_number);
		bt_submission = (Button)findViewById(R.id.bt_submission);
		get_code = (Button)findViewById(R.id.get_code);
		Button getCardNum_blue = (Button) findViewById(R.id.getCardNum_blue);	
		Button top_back = (Button) findViewById(R.id.top_back);	
		top_back.setOnClickListener(this);
		getCardNum_blue.setOnClickListener(this);
		bt_submission.setOnClickListener(this);
		get_code.setOnClickListener(this);
		
		// Prefills the field only when a number was passed; payCardno is overwritten from the
		// field on every click anyway.
		if(cardnum!=null){
			payCardno=cardnum;
			card_number.setText(cardnum);
		}
		
	}
	/**
	 * 卡号
	 */
	private String payCardno;
	@Override
	public void onClick(View v) {
		// All inputs are read before the switch, so each branch sees the current text; custId
		// comes from shared preferences under the key CUSTID.
		payCardno = card_number.getText().toString();
		String certNo = card_id_card.getText().toString();           //身份证号
		String mobilePhone = phone_number.getText().toString();      //认证手机号码
		String userName = card_name.getText().toString();            //姓名
		String custId = MApplication.mSharedPref.getSharePrefString("CUSTID");
		String code_number = id_code_number.getText().toString();    //验证码
		switch (v.getId()) {
		case R.id.top_back:  //返回
			finish();
			break;
		case R.id.get_code:   //获取验证码
			// A code request needs a non-empty ID number and card number; the phone number is
			// checked afterwards in getVerifyCc.
			if(certNo!=null&&!certNo.equals("")&&certNo!=null&&!certNo.equals("")&&payCardno!=null&&!payCardno.equals("")){
				getVerifyCc();
			}else {
				T.ss("请填写完整信息。");
			}
			break;
		case R.id.bt_submission://点击提交
			
			// The app label from the package manager is sent as appName with the submission.
			PackageInfo pkg=null;
			try {
				pkg = getPackageManager().getPackageInfo( getApplication().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String appName = pkg.applicationInfo.loadLabel(getPackageManager()).toString();

			// The checks run in a fixed order (card number, ID number, name, code), so only the
			// first missing field is reported.
			if(payCardno==null||payCardno.equals("")){
				Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			}else if(certNo==null||certNo.equals("")){
				Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			}else if(userName==null||userName.equals("")){
				Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
			}else{
				// 未获取验证码时只做提示，不中断后续校验
				if(!hasSend){
					T.ss("请获取验证码后操作");
				}
				if(code_number==null||code_number.equals("")){
					Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
				}else if(code_number.length()<6){
					T.ss("验证码最少为6位");
					
				}else{
					submission(payCardno,certNo,mobilePhone,userName,custId,code_number,appName);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 校验手机号并获取验证码
	 */
	private void getVerifyCc() {
		String mobile = phone_number.getText().toString();
		// The phone must be non-empty and pass isMobilePhone. The code box is then cleared so an
		// older code is not submitted with the new request.
		if (mobile != null && !mobile.equals("")) {
			if (!ExpresssoinValidateUtil.isMobilePhone(mobile))
				T.ss("手机号码有误");
			else {
				getVerifyCodeCc(mobile);
				id_code_number.setText("");
			}
		} else {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 获取验证码
	 */
	private void getVerifyCodeCc(String mobile) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("custMobile", mobile);
		map.put("codeType", "05");
		if (map.containsKey("custPwd"))
			map.put("custPwd",
					MD5Util.generatePassword(map.get("custPwd")));
		if (map.containsKey("newPwd"))
			map.put("newPwd",
					MD5Util.generatePassword(map.get("newPwd")));
		// Device and time fields go into the same map as the business fields, so the signature
		// below covers them too; the date is formatted yyMMdd and the time HHmmss.
		map.put("sysType", "Android");
		map.put("sysVersion", Constant.SYS_VERSIN);
		map.put("appVersion", Utils.getVersion(this));
		map.put("sysTerNo", Utils.getLocalIpAddress());
		map.put("txnDate", Utils.getCurrentDate("yyMMdd"));
		map.put("txnTime", Utils.getCurrentDate("HHmmss"));
		// custId is added only while User.login is set.
		if (User.login) {
			map.put("custId", User.uId);
		}
		Gson gson = new GsonBuilder().serializeNulls().create();

		HashMap<String, Object> data = new HashMap<String, Object>();
		HashMap<String, Object> sign_map = new HashMap<String, Object>();
		// The body map is turned into JSON and signed with MD5Util.generateParams. The signature
		// goes under REQ_HEAD.SIGN, the body under REQ_BODY, and both travel as one JSON string in
		// the REQ_MESSAGE form field. If the encoding fails, the head is sent without SIGN.
		try {
			String signString = new String(JUtil.toJsonString(map).getBytes(),
					"UTF-8");
			String sign = MD5Util.generateParams(signString);
			sign_map.put("SIGN", sign);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		data.put("REQ_BODY", map);
		data.put("REQ_HEAD", sign_map);

		RequestParams params = new RequestParams();
		params.put("REQ_MESSAGE", gson.toJson(data));
		Logger.json("[请求参数]", gson.toJson(data));
		System.out.println("[请求路径]" + Urls.ROOT_URL + Urls.GET_VERIFY);
		httpClient.post(MApplication.mApplicationContext, Urls.ROOT_URL
				+ Urls.GET_VERIFY, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hasSend = true;
				try {
					BasicResponse response = new BasicResponse(responseBody,
							CaCardActivity.this).getResult();
					// When the server accepts, the button shows it was sent and a 60-second
					// countdown starts. Otherwise the server message is shown and the button is
					// re-enabled for another try.
					if (response.isSuccess()) {
						get_code.setText("已发送");
						sms = new SmsCodeCount(60000, 1000);
						sms.start();
						T.ss("已发送");
					} else {
						T.ss(response.getMsg());
						get_code.setText("发送失败");
						get_code.setEnabled(true);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The button stays disabled until onFailure, a server error, or the countdown's
				// onFinish turns it back on, which blocks a second request while one is pending.
				get_code.setText("发送中");
				get_code.setEnabled(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				get_code.setText("发送失败");
				get_code.setEnabled(true);
			}
		});
	}
	
	private void submission(String payCardno, String certNo,
			String mobilePhone, String userName,
			String custId, String code_number,String appName) {
		// This custId comes from shared preferences, while the code request uses User.uId.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("custId", custId);
		params.put("accType", "01");
		params.put("bankCardNo", payCardno);
		params.put("certType", "01");
		params.put("certNo", certNo);
		params.put("mobilePhone", mobilePhone);
		params.put("userName", userName);
		// codeType is the same value sent in getVerifyCodeCc.
		params.put("codeType", "05");
		params.put("msgCode", code_number);
		params.put("appName", appName);
		MyHttpClient.post(this, Urls.BANKIDENTIFICATION, params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String string = new String(responseBody);
				Logger.json(string);
				try {
					// Only RSPCOD "000000" under REP_BODY counts as success, which shows a toast
					// and closes the screen. Any JSON error is swallowed and the screen stays as
					// it was.
					final JSONObject jo = new JSONObject(string).getJSONObject("REP_BODY");
					String code = jo.getString("RSPCOD");
					if(code.equals("000000")){//成功
						Toast.makeText(CaCardActivity.this, "提交成功", Toast.LENGTH_LONG).show();
						finish();
					}else{//失败
						if(alertDialog==null){
							alertDialog = new AlertDialog.Builder(CaCardActivity.this).create();
						}
						// The custom layout is set on the window after show(), replacing the
						// dialog's default content. Its button dismisses the dialog and
						// tv_erro_msg shows the server's RSPMSG.
						alertDialog.show();
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_erro);
						window.findViewById(R.id.bt_erro).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});
						TextView tv_erro = (TextView)window.findViewById(R.id.tv_erro_msg);
						tv_erro.setText(jo.getString("RSPMSG"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Covers transport or HTTP failures only; the entered fields stay in place for a
				// retry.
				Toast.makeText(CaCardActivity.this, "提交失败了。。。", Toast.LENGTH_LONG).show();
			}

		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so its callbacks no longer update the button after the activity is
		// destroyed.
		if (sms != null) {
			sms.cancel();
		}
	}

	/**
	 * 验证码倒计时
	 */
	class SmsCodeCount extends CountDownTimer {
		/**
		 * Calls onTick every countDownInterval until millisInFuture has passed, then calls
		 * onFinish. With 60000 and 1000 the button counts down in whole seconds, then shows the
		 * get-again text and becomes clickable.
		 */
		public SmsCodeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			get_code.setText(getString(R.string.get_again));
			get_code.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: 59500 ms remaining shows 59 followed by the
			// resume string.
			get_code.setText(millisUntilFinished / 1000
					+ getString(R.string.resume));
			get_code.setEnabled(false);
		}
	}
}
