/*
 * Drives a card payment confirmation screen. It reads the amount, card, phone, QR code and a
 * transaction type from the launching Intent, masks the card number for display, and submits the
 * order to noCardPay/unionPay.do. The first three characters of transType pick the path. For 103
 * and 104 the SMS code row is hidden and confirming goes straight to handler message 333. Other
 * types must first request a code (getVcode.json) and have it checked (sendVcode.json) before
 * message 222 submits. Both submissions branch on respCode and the type prefix to finish, open
 * WebViewActivity1 with returned HTML, or pass a returned tn to the subclass's
 * doStartUnionPayPlugin; progress dialogs are opened and closed by sending messages 2 and 3 to the
 * handler field.
 */
package com.unionpay.uppayplugin.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lk.qf.pay.activity.WebViewActivity1;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Subclasses must supply doStartUnionPayPlugin, which receives the tn and mode, and
 * updateTextView. The activity is its own Handler.Callback for mHandler, its own Runnable for the
 * background tn fetch, and its own click listener for the back and send-code buttons.
 */
public abstract class KuaijieTijiaoActivity extends Activity implements
		Handler.Callback, View.OnClickListener, Runnable {
	private Context mContext = null;
	private int mGoodsIdx = 0;
	/**
	 * Built in onCreate with this activity as its callback, so it carries run()'s result back to
	 * handleMessage on the main thread.
	 */
	private Handler mHandler = null;
	/**
	 * Defaults to ROOT_URL plus sim/getacptn, but setting the pay.tn_url system property replaces
	 * it; being static, it is read once when the class loads.
	 */
	private static final String TN_URL_01 = System.getProperty("pay.tn_url", Urls.ROOT_URL + "sim/getacptn");
	public static final String LOG_TAG = "PayDemo";
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	private ProgressDialog mLoadingDialog = null;
	/**
	 * Passed unchanged to doStartUnionPayPlugin and to verify.
	 */
	private final String mMode = "00";
	EditText et_yanzhengma;
	Button bt_back, bt_sure;
	Button bt_getyanzhengma;
	Button bt_getyanzhengma1;
	TextView tv_phone;
	String mobilePhone;
	String money, bankcard, transType;
	TextView tv_pay_erweima;
	TextView tv_bankcardNob;
	TextView tv_paymoney;
	String yanzhengma;
	String verify_id;
	private String rateFlag;// 费率标志
	private String verify_code;
	LinearLayout yincang;
	private String cooporgNo;// 机构码
	private String channel;// 渠道
	String erweima;
	View yincang1;
	private String payInf;
	private String tn;
	int zhifu = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mHandler = new Handler(this);
		setContentView(R.layout.quickpay_surepay_activity);
		mobilePhone = getIntent().getStringExtra("mobilePhone");
		money = getIntent().getStringExtra("money");
		bankcard = getIntent().getStringExtra("app");
		transType = getIntent().getStringExtra("transType");
		// transType must be non-null and at least three characters long, or substring(0, 3) throws
		// here; the same prefix is taken again throughout the class.
		Log.e("tag", "交易类型" + transType + "=========" + transType.substring(0, 3));
		channel = getIntent().getStringExtra("channel");
		cooporgNo = getIntent().getStringExtra("cooporgNo");
		rateFlag = getIntent().getStringExtra("rateFlag");
		erweima = getIntent().getStringExtra("erweima");
		init();
		bt_sure = (Button) findViewById(R.id.bt_sure);
		// mClickListener reads this tag back as an Integer, so it must stay an int.
		bt_sure.setTag(mGoodsIdx);
		// This is bt_sure's listener, so confirm clicks go to mClickListener rather than to the
		// activity's onClick.
		bt_sure.setOnClickListener(mClickListener);

		yincang = (LinearLayout) findViewById(R.id.yincang);
		yincang1 = (View) findViewById(R.id.yincang1);
		// Types 103 and 104 need no SMS code, so the code rows are hidden; mClickListener and
		// handleMessage skip the code check for the same two prefixes.
		if (transType.substring(0, 3).equals("104")
				|| transType.substring(0, 3).equals("103")) {
			yincang.setVisibility(View.GONE);
			yincang1.setVisibility(View.GONE);
		}
	}

	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.e(LOG_TAG, " " + v.getTag());
			mGoodsIdx = (Integer) v.getTag();
			// The code field must be non-empty unless the prefix is 103 or 104.
			if (!transType.substring(0, 3).equals("104")
					&& !transType.substring(0, 3).equals("103")
					&& et_yanzhengma.getText().toString().length() < 1) {
				Toast.makeText(KuaijieTijiaoActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Kept in a field so handleMessage can dismiss it once run() reports back.
				mLoadingDialog = ProgressDialog.show(mContext, "", "正在提交中,请稍候...", true);

				// The blocking read in run() must stay off the main thread; its result returns
				// through mHandler.
				Thread thread = new Thread(KuaijieTijiaoActivity.this);
				thread.start();
			}

		}
	};
	
	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}

	/**
	 * Runs on the main thread with the text fetched by run(). msg.obj is only logged; the tn used
	 * later comes from the submission response instead. Returning false also lets the Handler's
	 * own handleMessage run, which does nothing for a plain Handler(this).
	 */
	public boolean handleMessage(Message msg) {
		Log.e(LOG_TAG, " " + msg.obj);
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// Prefixes 103 and 104 submit at once. Any other prefix first checks the SMS code, and
		// only a successful check sends message 222.
		if (transType.substring(0, 3).equals("104")) {
			handler.sendEmptyMessage(333);
		} else if (transType.substring(0, 3).equals("103")) {
			handler.sendEmptyMessage(333);
		} else {
			compareYanzhengma();
		}

		return false;
	}



	public abstract void doStartUnionPayPlugin(Activity activity, String tn,
			String mode);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null result Intent returns without showing any dialog.
		if (data == null) {
			return;
		}
		Log.e("tag", "进来了！=====================================");
		String msg = "";
		/**
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// str must be non-null. A pay_result other than success, fail or cancel leaves msg empty,
		// and the dialog is still shown.
		if (str.equalsIgnoreCase("success")) {
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					Log.e("tag", "返回结果" + resultJson.toString());
					// The success message is shown whatever verify returns. A JSONException while
					// parsing result_data is swallowed and still reports success.
					boolean ret = verify(dataOrg, sign, mMode);
					if (ret) {

						Log.e("tag", "支付成功！" + resultJson.toString());

					}
				} catch (JSONException e) {
				}
			}
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	private boolean verify(String msg, String sign64, String mode) {
		// 未做本地验签，始终返回 true
		return true;
	}

	// http通信获取tn
	@Override
	public void run() {

		// tn stays null if any step throws. The message is still sent, so handleMessage can
		// dismiss the loading dialog.
		String tn = null;
		InputStream is = null;
		try {
			String url = TN_URL_01;
			URL myURL = new URL(url);
			URLConnection ucon = myURL.openConnection();
			// Only the connect phase is limited, to 120 seconds; no read timeout is set here.
			ucon.setConnectTimeout(120000);
			is = ucon.getInputStream();
			int i = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Reads one byte at a time into memory until the end of the stream.
			while ((i = is.read()) != -1) {
				baos.write(i);
			}

			// Decodes the bytes with the platform default charset.
			tn = baos.toString();
			is.close();
			baos.close();

		} catch (Exception e) {
			e.printStackTrace();
			// A read error leaves the stream open; it is closed here.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// mHandler was created on the main thread in onCreate, so the message is handled there
		// rather than on this worker thread.
		Message msg = mHandler.obtainMessage();
		msg.obj = tn;
		mHandler.sendMessage(msg);
	}

	// 布局加载，填充控件内容
	private void init() {
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		bt_getyanzhengma = (Button) findViewById(R.id.bt_getyanzhengma);
		bt_back = (Button) findViewById(R.id.bt_back);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_pay_erweima = (TextView) findViewById(R.id.tv_pay_erweima);
		tv_bankcardNob = (TextView) findViewById(R.id.tv_bankcardNob);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);

		tv_pay_erweima.setText(erweima);
		tv_paymoney.setText(money + "元");
		String cardnob = bankcard;

		// Masks indexes 7 through 12 of numbers longer than 13 characters. For example,
		// 1234567890123456 becomes 1234567******456, and a 14-character number keeps only its last
		// character after the stars. Empty or shorter values are shown unchanged.
		if (!TextUtils.isEmpty(cardnob) && cardnob.length() > 13) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < cardnob.length(); i++) {
				char c = cardnob.charAt(i);
				if (i >= 7 && i <= 12) {
					sb.append('*');
				} else {
					sb.append(c);
				}
			}
			cardnob = sb.toString();
		}
		tv_bankcardNob.setText(cardnob);

		tv_phone.setText(mobilePhone);

		// The back and send-code buttons use the activity's onClick; bt_sure is wired separately
		// in onCreate.
		bt_back.setOnClickListener(this);
		bt_getyanzhengma.setOnClickListener(this);

	}

	// 发送验证码
	int send = 0;

	/**
	 * Posts the phone number with codeType 09 to getVcode.json and records the result in send,
	 * which the bt_sure case of onClick checks. send becomes 1 on acceptance and 0 on refusal;
	 * errors and cancellations leave it unchanged. The caller has already started the 60-second
	 * countdown, so the button stays disabled even if this request fails.
	 */
	public void sendYanzhengma() {

		RequestParams params = new RequestParams(Urls.ROOT_URL
				+ "getVcode.json");
		params.addBodyParameter("custMobile", mobilePhone);
		params.addBodyParameter("codeType", "09");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				try {
					Log.e("tag", s);
					JSONObject jsonObject = new JSONObject(s);
					// optInt yields 0 when respCode is missing or not numeric, so such replies
					// also take this branch. Both branches toast respDesc.
					if (jsonObject.optInt("respCode") == 0) {
						send = 1;
						Toast.makeText(KuaijieTijiaoActivity.this,
								jsonObject.optString("respDesc"),
								Toast.LENGTH_SHORT).show();
						Log.e("tag", send + "");
					} else {
						send = 0;
						Toast.makeText(KuaijieTijiaoActivity.this,
								jsonObject.optString("respDesc"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	// 判断验证码
	int compare = 0;

	/**
	 * Shows the progress dialog (message 2), then posts the entered code with the phone and
	 * codeType 09 to sendVcode.json. Every failure path sends 3 to close the dialog. Success sets
	 * compare to 1 and leaves the dialog open for message 222, whose callbacks dismiss it.
	 */
	public void compareYanzhengma() {
		handler.sendEmptyMessage(2);
		yanzhengma = et_yanzhengma.getText().toString();
		Log.e("tag", yanzhengma.length() + "     -------------------");
		// An empty code closes the dialog just opened and stops here.
		if (yanzhengma.length() < 1) {
			handler.sendEmptyMessage(3);
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams(Urls.ROOT_URL
					+ "sendVcode.json");
			params.addBodyParameter("custMobile", mobilePhone);
			params.addBodyParameter("codeType", "09");
			params.addBodyParameter("msgCode", yanzhengma);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						Log.e("tag", s);
						JSONObject jsonObject = new JSONObject(s);
						if (jsonObject.optInt("respCode") == 0) {
							compare = 1;
							handler.sendEmptyMessage(222);

						} else {
							handler.sendEmptyMessage(3);
							Toast.makeText(KuaijieTijiaoActivity.this,
									jsonObject.optString("respDesc"),
									Toast.LENGTH_SHORT).show();
							compare = 0;
						}
					} catch (Exception e) {
						// A malformed reply also closes the dialog, so the screen is not left
						// blocked.
						handler.sendEmptyMessage(3);
						e.printStackTrace();
					}

				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					handler.sendEmptyMessage(3);
				}

				@Override
				public void onCancelled(CancelledException e) {
					handler.sendEmptyMessage(3);
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	// button的点击事件
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_getyanzhengma:
			// The button stays disabled until MyCountDownTimer.onFinish re-enables it 60 seconds
			// later.
			bt_getyanzhengma.setEnabled(false);
			MyCountDownTimer timer = new MyCountDownTimer();
			timer.start();
			// 发送验证码请求
			sendYanzhengma();
			break;
		case R.id.bt_sure:
			// Checking needs a successful send first; otherwise this click does nothing.
			if (send == 1) {
				handler.sendEmptyMessage(2);
				compareYanzhengma();
			}
			break;
		}
	}

	/**
	 * Counts down 60 seconds in 1-second ticks on bt_getyanzhengma. Integer division truncates, so
	 * 59,400 ms left shows as 59s.
	 */
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer() {
			super(60000, 1000);
		}

		@Override
		public void onFinish() {
			bt_getyanzhengma.setEnabled(true);
			bt_getyanzhengma.setText("发送验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bt_getyanzhengma.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Runs the same countdown on bt_getyanzhengma1. That field is assigned only in handler case 5,
	 * so this timer must start only after that case has run.
	 */
	class MyCountDownTimer1 extends CountDownTimer {

		public MyCountDownTimer1() {
			super(60000, 1000);
		}

		@Override
		public void onFinish() {
			bt_getyanzhengma1.setEnabled(true);
			bt_getyanzhengma1.setText("重发验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bt_getyanzhengma1.setText(millisUntilFinished / 1000 + "s");
		}
	}

	// 重发短信验证码
	public void sendYanzhengma1() {

		// Posts verify_code and verify_id with channel 0008 to the resend endpoint, and updates
		// send the same way sendYanzhengma does.
		RequestParams params = new RequestParams(Urls.ROOT_URL
				+ "noCardPay/resendMessage.do");
		params.addBodyParameter("verify_code", verify_code);
		params.addBodyParameter("verify_id", verify_id);
		params.addBodyParameter("channel", "0008");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				try {
					Log.e("tag", s);
					JSONObject jsonObject = new JSONObject(s);
					if (jsonObject.optInt("respCode") == 0) {
						send = 1;
						Toast.makeText(KuaijieTijiaoActivity.this,
								jsonObject.optString("respDesc"),
								Toast.LENGTH_SHORT).show();
						Log.e("tag", send + "");
					} else {
						send = 0;
						Toast.makeText(KuaijieTijiaoActivity.this,
								jsonObject.optString("respDesc"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * Created while the activity is constructed on the main thread, so it uses that thread's
	 * Looper. All dialog and submission work passes through it by message code: 2 shows the
	 * progress dialog, 3 dismisses it, 4 toasts success, 5 opens a code-entry dialog, 222 submits
	 * after a verified code, and 333 submits without one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				// 显示
				dialog = new ProgressDialog(KuaijieTijiaoActivity.this);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage("正在提交中，请稍后....");
				dialog.show();
				break;
			case 3:
				// 消失
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 4:
				// 支付成功
				Toast.makeText(KuaijieTijiaoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				View view = View.inflate(getBaseContext(),
						R.layout.quickpay_pay_leshua, null);
				final EditText et_yanzhengma1 = (EditText) findViewById(R.id.et_yanzhengma1);
				bt_getyanzhengma1 = (Button) findViewById(R.id.bt_getyanzhengma1);
				bt_getyanzhengma1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						bt_getyanzhengma1.setEnabled(false);
						MyCountDownTimer1 timer = new MyCountDownTimer1();
						timer.start();
					}
				});
				AlertDialog.Builder builder = new AlertDialog.Builder(
						KuaijieTijiaoActivity.this);
				builder.setTitle("快捷支付").setIcon(android.R.drawable.ic_dialog_info)
						.setView(view).setNegativeButton("取消", null);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								String str = et_yanzhengma1.getText()
										.toString();

							}

						});
				builder.show();
				break;
			case 222:
				// Relies on the progress dialog already opened by compareYanzhengma; each callback
				// path below sends 3 to close it.
				RequestParams params = new RequestParams(Urls.ROOT_URL
						+ "noCardPay/unionPay.do");
				params.addBodyParameter("QRCodeNo", erweima);
				params.addBodyParameter("transAmt", money);
				params.addBodyParameter("osType", "APP");
				params.addBodyParameter("cooporgNo", cooporgNo);
				params.addBodyParameter("acctNo", bankcard);
				params.addBodyParameter("custId", User.uId);
				params.addBodyParameter("rateFlag", rateFlag);
				x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String s) {
						try {
							Log.e("tag", "获取的数据" + s);
							JSONObject jsonObject = new JSONObject(s);
							// respCode is compared as a string. 000000, 080006 and 060004 are each
							// handled by type prefix the same way, and any other code just closes
							// the dialog and passes respDesc to T.ss.
							if (jsonObject.optString("respCode").equals(
									"000000")) {
								handler.sendEmptyMessage(3);
								//HTML判断
								switch (transType.substring(0, 3)) {
								// 101 passes respDesc to T.ss and closes the screen. 102 only
								// closes the dialog. 103 opens WebViewActivity1 with the returned
								// htmlCode. 104 hands the returned tn to doStartUnionPayPlugin.
								// Any other prefix matches no case, and the dialog has already
								// been dismissed.
								case "101":
									handler.sendEmptyMessage(3);
									T.ss(jsonObject.optString("respDesc"));
									finish();
									break;
								case "102":
									break;
								case "103":
									handler.sendEmptyMessage(3);
									payInf = jsonObject.optString("htmlCode");
									Intent intent1 = new Intent(
											KuaijieTijiaoActivity.this,
											WebViewActivity1.class);
									intent1.putExtra("payInf", payInf);
									intent1.putExtra("title", "支付");
									startActivity(intent1);
									finish();
									break;
								case "104":
									handler.sendEmptyMessage(3);
									// optString returns an empty string rather than null for a
									// missing key, so the length check is what catches a missing
									// tn. The plugin's outcome later arrives in onActivityResult.
									tn = jsonObject.optString("tn");
									Log.e("tag", tn + "tn拿到了---------------");
									if (tn == null || tn.length() == 0) {
										// 错误提示
										AlertDialog.Builder builder = new AlertDialog.Builder(
												KuaijieTijiaoActivity.this);
										builder.setTitle("错误提示");
										builder.setMessage("网络连接失败,请重试!");
										builder.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									} else {
										doStartUnionPayPlugin(
												KuaijieTijiaoActivity.this, tn,
												mMode);
									}
									break;
								}
							} else if (jsonObject.optString("respCode").equals(
									"080006")) {
								handler.sendEmptyMessage(3);
								
								// Unlike the other branches, this parses the prefix as a number. A
								// non-numeric prefix throws NumberFormatException, and the catch
								// below turns that into a dismiss.
								switch (Integer.parseInt(transType
										.substring(0, 3))) {
								case 101:
									T.ss(jsonObject.optString("respDesc"));
									finish();
									break;
								case 102:
									break;
								case 103:
									Log.e("tag", "交易进来了" + transType);
									payInf = jsonObject.optString("htmlCode");
									Intent intent1 = new Intent(
											KuaijieTijiaoActivity.this,
											WebViewActivity1.class);
									intent1.putExtra("payInf", payInf);
									intent1.putExtra("title", "支付");
									startActivity(intent1);
									finish();
									break;
								case 104:
									handler.sendEmptyMessage(3);
									tn = jsonObject.optString("tn");
									Log.e("tag", tn + "tn拿到了---------------");
									if (tn == null || tn.length() == 0) {
										// 错误提示
										AlertDialog.Builder builder = new AlertDialog.Builder(
												KuaijieTijiaoActivity.this);
										builder.setTitle("错误提示");
										builder.setMessage("网络连接失败,请重试!");
										builder.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									} else {
										doStartUnionPayPlugin(
												KuaijieTijiaoActivity.this, tn,
												mMode);
									}
									break;
								}
							} else if (jsonObject.optString("respCode").equals(
									"060004")) {
								handler.sendEmptyMessage(3);
								switch (transType.substring(0, 3)) {

								case "101":
									handler.sendEmptyMessage(3);
									T.ss(jsonObject.optString("respDesc"));
									finish();
									break;
								case "102":
									break;
								case "103":
									handler.sendEmptyMessage(3);
									payInf = jsonObject.optString("htmlCode");
									Intent intent1 = new Intent(
											KuaijieTijiaoActivity.this,
											WebViewActivity1.class);
									intent1.putExtra("payInf", payInf);
									intent1.putExtra("title", "支付");
									startActivity(intent1);
									finish();
									break;
								case "104":
									handler.sendEmptyMessage(3);
									tn = jsonObject.optString("tn");
									Log.e("tag", tn + "tn拿到了---------------");
									if (tn == null || tn.length() == 0) {
										// 错误提示
										AlertDialog.Builder builder = new AlertDialog.Builder(
												KuaijieTijiaoActivity.this);
										builder.setTitle("错误提示");
										builder.setMessage("网络连接失败,请重试!");
										builder.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									} else {
										doStartUnionPayPlugin(
												KuaijieTijiaoActivity.this, tn,
												mMode);
									}
									break;
								}
							} else {
								handler.sendEmptyMessage(3);
								T.ss(jsonObject.optString("respDesc"));
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						// On a network failure, closes the dialog and shows a fixed failure toast.
						handler.sendEmptyMessage(3);
						Log.e("tag", throwable.toString());
						Toast.makeText(KuaijieTijiaoActivity.this,
								"服务器请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancelled(CancelledException e) {
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onFinished() {

					}
				});
				break;
			case 333:
				// Unlike 222, this path opens its own progress dialog, because no code check came
				// before it.
				handler.sendEmptyMessage(2);
				// Sends the same fields as case 222, in a different order.
				RequestParams params3 = new RequestParams(Urls.ROOT_URL
						+ "noCardPay/unionPay.do");
				params3.addBodyParameter("QRCodeNo", erweima);
				params3.addBodyParameter("transAmt", money);
				params3.addBodyParameter("osType", "APP");
				params3.addBodyParameter("acctNo", bankcard);
				params3.addBodyParameter("custId", User.uId);
				params3.addBodyParameter("cooporgNo", cooporgNo);
				params3.addBodyParameter("rateFlag", rateFlag);
				x.http().post(params3, new org.xutils.common.Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String s) {
						try {
							Log.e("tag", "获取的数据" + s);
							JSONObject jsonObject = new JSONObject(s);
							// The dialog is closed here for every reply that parses; the later 3
							// messages only repeat that.
							handler.sendEmptyMessage(3);
							Log.e("tag", "到这里");
							if (jsonObject.optString("respCode").equals(
									"000000")) {
								handler.sendEmptyMessage(3);
								Log.e("tag", "到这里1");
								switch (transType.substring(0, 3)) {
								case "101":
									T.ss(jsonObject.optString("respDesc"));
									finish();
									break;
								case "102":
									break;
								case "103":
									payInf = jsonObject.optString("htmlCode");
									Intent intent1 = new Intent(
											KuaijieTijiaoActivity.this,
											WebViewActivity1.class);
									intent1.putExtra("payInf", payInf);
									intent1.putExtra("title", "支付");
									startActivity(intent1);
									finish();
									break;
								case "104":
									handler.sendEmptyMessage(3);
									tn = jsonObject.optString("tn");
									Log.e("tag", tn + "tn拿到了---------------");
									if (tn == null || tn.length() == 0) {
										// 错误提示
										AlertDialog.Builder builder = new AlertDialog.Builder(
												KuaijieTijiaoActivity.this);
										builder.setTitle("错误提示");
										builder.setMessage("网络连接失败,请重试!");
										builder.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									} else {
										doStartUnionPayPlugin(
												KuaijieTijiaoActivity.this, tn,
												mMode);
									}
									break;
								}
							} else if (jsonObject.optString("respCode").equals(
									"080006")) {
								Log.e("tag", "到这里2");
								handler.sendEmptyMessage(3);
								switch (Integer.parseInt(transType
										.substring(0, 3))) {
								case 101:
									T.ss(jsonObject.optString("respDesc"));
									finish();
									break;
								case 102:
									break;
								case 103:
									Log.e("tag", "交易进来了" + transType);
									payInf = jsonObject.optString("htmlCode");
									Intent intent1 = new Intent(
											KuaijieTijiaoActivity.this,
											WebViewActivity1.class);
									intent1.putExtra("payInf", payInf);
									intent1.putExtra("title", "支付");
									startActivity(intent1);
									finish();
									break;
								case 104:
									handler.sendEmptyMessage(3);
									tn = jsonObject.optString("tn");
									Log.e("tag", tn + "tn拿到了---------------");
									if (tn == null || tn.length() == 0) {
										// 错误提示
										AlertDialog.Builder builder = new AlertDialog.Builder(
												KuaijieTijiaoActivity.this);
										builder.setTitle("错误提示");
										builder.setMessage("网络连接失败,请重试!");
										builder.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									} else {
										doStartUnionPayPlugin(
												KuaijieTijiaoActivity.this, tn,
												mMode);
									}
									break;
								}
							} else if (jsonObject.optString("respCode").equals(
									"060004")) {
								handler.sendEmptyMessage(3);
								switch (transType.substring(0, 3)) {

								case "101":
									handler.sendEmptyMessage(3);
									T.ss(jsonObject.optString("respDesc"));
									finish();
									break;
								case "102":
									break;
								case "103":
									handler.sendEmptyMessage(3);
									payInf = jsonObject.optString("htmlCode");
									Intent intent1 = new Intent(
											KuaijieTijiaoActivity.this,
											WebViewActivity1.class);
									intent1.putExtra("payInf", payInf);
									intent1.putExtra("title", "支付");
									startActivity(intent1);
									finish();
									break;
								case "104":
									handler.sendEmptyMessage(3);
									tn = jsonObject.optString("tn");
									Log.e("tag", tn + "tn拿到了---------------");
									if (tn == null || tn.length() == 0) {
										// 错误提示
										AlertDialog.Builder builder = new AlertDialog.Builder(
												KuaijieTijiaoActivity.this);
										builder.setTitle("错误提示");
										builder.setMessage("网络连接失败,请重试!");
										builder.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									} else {
										doStartUnionPayPlugin(
												KuaijieTijiaoActivity.this, tn,
												mMode);
									}
									break;
								}
							} else {
								handler.sendEmptyMessage(3);
								T.ss(jsonObject.optString("respDesc"));
							}
						} catch (Exception e) {
							// Catches JSON parse errors and a failed parseInt alike, closing the
							// dialog.
							handler.sendEmptyMessage(3);
							Log.e("tag", "到这里3===" + e.toString());
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						handler.sendEmptyMessage(3);
						Log.e("tag", "大额返回的错误" + throwable.toString());
						Toast.makeText(KuaijieTijiaoActivity.this,
								"服务器请求失败", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onCancelled(CancelledException e) {
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onFinished() {

					}
				});
				break;
			}
		};
	};
	// 上等待框
	ProgressDialog dialog;

	/**
	 * Abstract like doStartUnionPayPlugin, so every concrete subclass must implement it.
	 */
	public abstract void updateTextView(TextView textView);

}
