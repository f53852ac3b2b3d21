/*
 * Runs a quick-payment confirmation screen: it shows payer details taken from the launching
 * Intent, sends the order to noCardPay/unionPay.do, and then acts on the first three characters of
 * transType. Depending on that prefix it finishes the screen, keeps an order number for a later
 * confirmPay call, opens WebViewActivity1 with returned HTML, or passes a returned tn to the
 * subclass's doStartUnionPayPlugin. A tap on bt_sure starts run on a background thread, which
 * fetches TN_URL_01 and posts the result to mHandler; handleMessage then sends message 333 to the
 * inner handler or calls confirmPay. The inner handler coordinates the UI: message 2 shows the
 * shared progress dialog, 3 dismisses it, and 222 and 333 both send the order request. The
 * callbacks share transType, orderNo, tn and send, and every transType check assumes the string
 * has at least three characters.
 */
package com.unionpay.uppayplugin.demo;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 快捷支付确认页面，银联控件的启动由子类实现。
 */
public abstract class KuaijieActivity extends Activity implements Handler.Callback,OnClickListener,Runnable
{
	// Log标签
	public static final String LOG_TAG = "PayDemo";
	// UPPayPlugin对应的结果码
	public static final int PLUGIN_VALID = 0;
	/**
	 * Result codes kept next to PLUGIN_VALID; none of the three is read anywhere in this class.
	 */
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * Read once when the class loads, so the pay.tn_url system property has to be set before then
	 * to replace the default built from Urls.ROOT_URL; run is the only reader.
	 */
	private static final String TN_URL_01 = System.getProperty("pay.tn_url", Urls.ROOT_URL + "sim/getacptn");//测试请联系在你关联的服务器获取tn
	/**
	 * Holds this activity so that mClickListener can build its ProgressDialog from inside the
	 * anonymous listener.
	 */
	private Context mContext = null;
	private int mGoodsIdx = 0;
	/**
	 * Created in onCreate with this class as its Callback, so messages posted from run are handled
	 * by handleMessage.
	 */
	private Handler mHandler = null;
	/**
	 * Assigned in mClickListener just before the worker thread starts, and dismissed in
	 * handleMessage once run reports back.
	 */
	private ProgressDialog mLoadingDialog = null;
	/**
	 * Passed unchanged both to doStartUnionPayPlugin and to verify.
	 */
	private final String mMode = "00";
	/**
	 * Set from the "tn" field of a successful order response when the prefix is 104, then passed
	 * to doStartUnionPayPlugin; run keeps its own local of the same name and never writes this
	 * field.
	 */
	private String tn;
	/**
	 * Implemented by subclasses and called only from the 104 branches of the order-response
	 * handlers, with a non-empty tn and mMode.
	 */
	public abstract void doStartUnionPayPlugin(Activity activity, String tn,
			String mode);
	/**
	 * The Intent extras have to be read before init, because init writes erweima, money, bankcard
	 * and mobilePhone into the views straight away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		// Built on the main thread, so handleMessage also runs there and is allowed to touch
		// mLoadingDialog and the views.
		mHandler = new Handler(this);
		setContentView(R.layout.quickpay_surepay_activity);
		transType = getIntent().getStringExtra("transType");
		mobilePhone = getIntent().getStringExtra("mobilePhone");
		money = getIntent().getStringExtra("money");
		bankcard = getIntent().getStringExtra("app");//付款方账户
		rateFlag = getIntent().getStringExtra("rateFlag");///扫码的类型
		channel = getIntent().getStringExtra("channel");
		erweima = getIntent().getStringExtra("erweima");//二维码
		cooporgNo = getIntent().getStringExtra("cooporgNo");
		init();
		bt_sure = (Button)findViewById(R.id.bt_sure);
		// mClickListener casts this tag back to Integer, so any tag put here must stay an Integer.
		bt_sure.setTag(0);
		bt_sure.setOnClickListener(mClickListener);
		yincang = (LinearLayout)findViewById(R.id.yincang);
		yincang1 = (View)findViewById(R.id.yincang1);
		// For prefixes 103 and 104 the yincang views are hidden, and mClickListener skips the
		// input check for the same two prefixes. substring throws if transType is null or shorter
		// than three characters.
		if(transType.substring(0,3).equals("104")||transType.substring(0,3).equals("103")){
			yincang.setVisibility(View.GONE);
			yincang1.setVisibility(View.GONE);
		}

	}


	/**
	 * Receives the message that run posts when the fetch ends, whether it succeeded or not.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public boolean handleMessage(Message msg)
	{	
		// msg.obj is the fetched text, or null if the fetch failed. It is only logged here; the
		// branch below depends on transType alone.
		Log.e(LOG_TAG, " " + msg.obj);
		// mLoadingDialog is never null here because mClickListener assigns it before it starts the
		// thread that leads to this message.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// Prefixes 104, 103 and 101 all send message 333, which shows the progress dialog and
		// posts the order; any other prefix goes to confirmPay. For example, transType "1029"
		// gives "102" and calls confirmPay.
		if(transType.substring(0,3).equals("104")){
			handler.sendEmptyMessage(333);
		}else if(transType.substring(0,3).equals("103")){
			handler.sendEmptyMessage(333);
		}else if(transType.substring(0,3).equals("101")){
			handler.sendEmptyMessage(333);
		}else{
			confirmPay();
		}
		return false;
	}
	/**
	 * Reports the "pay_result" extra of a returned Intent in an alert titled with the result
	 * notice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		/*************************************************
		 * 5.处理银联手机支付控件返回的支付结果
		 ************************************************/
		if (data == null) {
			// Without a result Intent no alert is shown.
			return;
		}
		Log.e("tag","进来了！=====================================");
		String msg = "";
		
		
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// A missing "pay_result" extra leaves str null, and this comparison then throws, so the
		// extra must be present whenever data is non-null.
		if (str.equalsIgnoreCase("success")) {
			// 如果想对结果数据验签，可使用下面这段代码，但建议不验签，直接去商户后台查询交易结果
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");

					Log.e("tag","返回结果"+resultJson.toString());
					// 此处的verify建议送去商户后台做验签，如要放在手机端验，则代码必须支持更新证书
					boolean ret = verify(dataOrg, sign, mMode);
					if (ret) {
						Log.e("tag","支付成功！"+resultJson.toString());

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

		// If pay_result is none of success, fail or cancel, msg keeps its empty initial value and
		// the alert opens with an empty message.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}
	/**
	 * Ignores its arguments and returns true.
	 */
	private boolean verify(String msg, String sign64, String mode) {
		return true;
	}
	/**
	 * Runs on the thread started by mClickListener, so the network read stays off the main thread.
	 */
	@Override
	public void run() 
	{
		String tn = null;
		InputStream is = null;
		try {
			String url = TN_URL_01;
			URL myURL = new URL(url);
			URLConnection ucon = myURL.openConnection();
			// The 120000 ms (two-minute) limit applies only to connecting; no read timeout is set.
			ucon.setConnectTimeout(120000);
			is = ucon.getInputStream();
			int i = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies the body one byte at a time until read returns -1 at end of stream.
			while ((i = is.read()) != -1) {
				baos.write(i);
			}
			// toString decodes the bytes with the platform's default charset.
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
		// The message is sent on success and on failure alike, with obj null after an exception,
		// so handleMessage always runs and dismisses mLoadingDialog.
		Message msg = mHandler.obtainMessage();
		msg.obj = tn;
		mHandler.sendMessage(msg);

	}

	/**
	 * Returns 0 whatever its arguments are.
	 */
	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}
	Button bt_back,bt_getyanzhengma,bt_sure;
	ProgressDialog dialog;
	EditText et_yanzhengma;//验证码
	/**
	 * Filled from the Intent extras in onCreate; yanzhengma is overwritten with the field's text
	 * by compareYanzhengma and confirmPay.
	 */
	String yanzhengma,mobilePhone,bankcard,money,erweima;//验证码  服务器请求默认获取到的手机号 信用卡号 金额 二维码
	/**
	 * transType's first three characters pick the branch in onCreate, handleMessage,
	 * mClickListener and the order-response handlers; cooporgNo is sent as the channel in
	 * confirmPay.
	 */
	private String cooporgNo,rateFlag,transType,channel;
	TextView tv_phone,tv_bankcardNob,tv_pay_erweima,tv_paymoney;
	/**
	 * verify_code and verify_id are only sent by sendYanzhengma1; nothing shown here assigns them.
	 */
	private String verify_code;
	String verify_id;
	LinearLayout yincang;
	View yincang1;

	/**
	 * Binds the views and fills them from the fields onCreate has just read. Only bt_back and
	 * bt_getyanzhengma are wired to this activity's onClick here.
	 */
	private void init() {
		et_yanzhengma=(EditText)findViewById(R.id.et_yanzhengma);
		bt_getyanzhengma=(Button)findViewById(R.id.bt_getyanzhengma);
		bt_back=(Button)findViewById(R.id.bt_back);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		tv_pay_erweima=(TextView)findViewById(R.id.tv_pay_erweima);
		tv_bankcardNob=(TextView)findViewById(R.id.tv_bankcardNob);
		tv_paymoney=(TextView)findViewById(R.id.tv_paymoney);
		tv_pay_erweima.setText(erweima);
		tv_paymoney.setText(money+"元");
		String cardnob=  bankcard;
		// Cards longer than 13 characters keep indices 0–6 and 13 onward and have indices 7–12
		// replaced. For example, "1234567890123456" is shown as "1234567******456". Empty, null or
		// shorter values are shown unchanged.
		if(!TextUtils.isEmpty(cardnob)&&cardnob.length()>13){
			StringBuilder sb = new StringBuilder();
			for (int i=0; i<cardnob.length(); i++) {
				char c = cardnob.charAt(i);
				if (i >= 7 && i <= 12) {
					sb.append('*');
				} else {
					sb.append(c);
				}
			}
			cardnob=sb.toString();}
		tv_bankcardNob.setText(cardnob);
		tv_phone.setText(mobilePhone);
		bt_back.setOnClickListener(this);
		bt_getyanzhengma.setOnClickListener(this);
	}

	/**
	 * Hub for UI steps posted with sendEmptyMessage: 2 and 3 show and dismiss the progress dialog,
	 * 4 shows a toast, 222 and 333 send the order request, and 5 builds a dialog around
	 * quickpay_pay_leshua.
	 */
	@SuppressLint("HandlerLeak") 
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 2:
					// Every message 2 creates a new dialog and replaces the reference, and message
					// 3 dismisses only the dialog that is referenced at that moment.
					dialog = new ProgressDialog(KuaijieActivity.this);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage("正在提交中，请稍后....");
					dialog.show();
					break;
				case 3:
					if (dialog != null) {
						dialog.dismiss();
					}
					break;
				case 4:
					Toast.makeText(KuaijieActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					break;
				case 222:
					Log.e("tag","开始发验证码了============");
					// Starts a 60-second countdown on bt_getyanzhengma each time message 222
					// arrives, whether it came from the button or from compareYanzhengma.
					MyCountDownTimer timer = new MyCountDownTimer();
					timer.start(); // 开始计时
					// The same seven parameters as message 333. This branch sends them with get
					// and shows no progress dialog, while 333 uses post and sends message 2 first.
					RequestParams params = new RequestParams(Urls.ROOT_URL+"noCardPay/unionPay.do");
					params.addBodyParameter("QRCodeNo",erweima);
					params.addBodyParameter("transAmt",money);
					params.addBodyParameter("osType","APP");
					params.addBodyParameter("acctNo",bankcard);
					params.addBodyParameter("custId", User.uId);
					params.addBodyParameter("cooporgNo",cooporgNo);
					params.addBodyParameter("rateFlag",rateFlag);
					x.http().get(params, new CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							try {
								Log.e("tag","获取的数据"+result);
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.optString("respCode");
								// Codes 000000, 080006 and 060004 are handled the same way, each
								// switching on the transType prefix; any other code only shows
								// respDesc.
								if (code.equals("000000")) {
									handler.sendEmptyMessage(3);
									switch(transType.substring(0,3)){
										case "101":
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											// Prefix 101 ends the flow here by closing the
											// activity after the toast.
											KuaijieActivity.this.finish();
											break;
										case "102":
											// Saved for confirmPay, which sends it as orderNo;
											// confirmPay sends the empty initial value if no 102
											// response has arrived.
											orderNo = jsonObject.optString("orderId");
											Log.e("tag","订单号========="+jsonObject.optString("orderId"));
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											break;
										case "103":
											// The returned HTML goes to WebViewActivity1 as the
											// "payInf" extra, titled with the pay label.
											payInf = jsonObject.optString("htmlCode");
											Intent intent1 = new Intent(KuaijieActivity.this,WebViewActivity1.class);
											intent1.putExtra("payInf",payInf);
											intent1.putExtra("title", "支付");
											startActivity(intent1);
											break;
										case "104" :
											handler.sendEmptyMessage(3);
											tn =  jsonObject.optString("tn");
											Log.e("tag", tn+"tn拿到了---------------");
											// optString returns an empty string when "tn" is
											// missing, so the length check handles both a missing
											// and a blank tn by showing the retry alert instead of
											// starting the plugin.
											if (tn == null || tn.length() == 0) {
												AlertDialog.Builder builder = new AlertDialog.Builder(
														KuaijieActivity.this);
												builder.setTitle("错误提示");
												builder.setMessage("网络连接失败,请重试!");
												builder.setNegativeButton("确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																				int which) {
																dialog.dismiss();
															}
														});
												builder.create().show();
											}else{
												doStartUnionPayPlugin(KuaijieActivity.this, tn, mMode);
											}
											break;
										default:
											break;
									}
								}else if (code.equals("080006")) {
									handler.sendEmptyMessage(3);
									switch(transType.substring(0,3)){
										case "101":
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											KuaijieActivity.this.finish();
											break;
										case "102":
											orderNo = jsonObject.optString("orderId");
											Log.e("tag","订单号========="+jsonObject.optString("orderId"));
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											break;
										case "103":
											payInf = jsonObject.optString("htmlCode");
											Intent intent1 = new Intent(KuaijieActivity.this,WebViewActivity1.class);
											intent1.putExtra("payInf",payInf);
											intent1.putExtra("title", "支付");
											startActivity(intent1);
											break;
										case "104" :
											handler.sendEmptyMessage(3);
											tn =  jsonObject.optString("tn");
											Log.e("tag", tn+"tn拿到了---------------");
											if (tn == null || tn.length() == 0) {
												AlertDialog.Builder builder = new AlertDialog.Builder(
														KuaijieActivity.this);
												builder.setTitle("错误提示");
												builder.setMessage("网络连接失败,请重试!");
												builder.setNegativeButton("确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																				int which) {
																dialog.dismiss();
															}
														});
												builder.create().show();
											}else{
												doStartUnionPayPlugin(KuaijieActivity.this, tn, mMode);
											}
											break;
										default:
											break;
									}
								}else if (code.equals("060004")){
									handler.sendEmptyMessage(3);
									switch(transType.substring(0,3)){
										case "101":
											handler.sendEmptyMessage(3);
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											KuaijieActivity.this.finish();
											break;
										case "102":
											orderNo = jsonObject.optString("orderId");
											Log.e("tag","订单号========="+jsonObject.optString("orderId"));
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											break;
										case "103":
											handler.sendEmptyMessage(3);
											payInf = jsonObject.optString("htmlCode");
											Intent intent1 = new Intent(KuaijieActivity.this,WebViewActivity1.class);
											intent1.putExtra("payInf",payInf);
											intent1.putExtra("title", "支付");
											startActivity(intent1);
											break;
										case "104" :
											handler.sendEmptyMessage(3);
											tn =  jsonObject.optString("tn");
											Log.e("tag", tn+"tn拿到了---------------");
											if (tn == null || tn.length() == 0) {
												AlertDialog.Builder builder = new AlertDialog.Builder(
														KuaijieActivity.this);
												builder.setTitle("错误提示");
												builder.setMessage("网络连接失败,请重试!");
												builder.setNegativeButton("确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																				int which) {
																dialog.dismiss();
															}
														});
												builder.create().show();
											}else{
												doStartUnionPayPlugin(KuaijieActivity.this, tn, mMode);
											}
											break;
										default:
											break;
									}
								}else {
									handler.sendEmptyMessage(3);
									Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(3);
								e.printStackTrace();
							}
						}
						@Override
						public void onError(Throwable throwable, boolean b) {
							handler.sendEmptyMessage(3);
							Log.e("tag",throwable.toString());
							Toast.makeText(KuaijieActivity.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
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
				case 5:
					//弹出view
					View view = View.inflate(getBaseContext(),R.layout.quickpay_pay_leshua, null);
					// Both views are looked up in the activity's own layout, not in the inflated
					// view shown by the dialog below.
					final EditText et_yanzhengma1 = (EditText) findViewById(R.id.et_yanzhengma1);
					bt_getyanzhengma1 = (Button) findViewById(R.id.bt_getyanzhengma1);
					// The button disables itself, and MyCountDownTimer1 enables it again when its
					// minute runs out.
					bt_getyanzhengma1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							bt_getyanzhengma1.setEnabled(false);
							MyCountDownTimer1 myCountDownTimer = new MyCountDownTimer1();
							myCountDownTimer.start();
						}
					});

					AlertDialog.Builder builder = new AlertDialog.Builder(KuaijieActivity.this);
					builder.setTitle("快捷支付").setIcon(android.R.drawable.ic_dialog_info).setView(view).setNegativeButton("取消", null);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String yanzhengma = et_yanzhengma1.getText().toString();
						}});
					builder.show();
					break;
				case 333:
					// Queues the progress dialog before the request is sent, so a message 3 from
					// the callback has a dialog to dismiss.
					handler.sendEmptyMessage(2);
					RequestParams params3 = new RequestParams(Urls.ROOT_URL+"noCardPay/unionPay.do");
					params3.addBodyParameter("QRCodeNo",erweima);
					params3.addBodyParameter("transAmt",money);
					params3.addBodyParameter("osType","APP");
					params3.addBodyParameter("acctNo",bankcard);
					params3.addBodyParameter("custId", User.uId);
					params3.addBodyParameter("cooporgNo",cooporgNo);
					params3.addBodyParameter("rateFlag",rateFlag);
					x.http().post(params3, new CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							try {
								Log.e("tag","获取的数据"+result);
								JSONObject jsonObject = new JSONObject(result);
								// Dismisses the dialog as soon as the body parses, before respCode
								// is checked; the later message 3 sends find the same reference.
								handler.sendEmptyMessage(3);
								String code = jsonObject.optString("respCode");
								if (code.equals("000000")) {
									handler.sendEmptyMessage(3);
									switch(transType.substring(0,3)){
										case "101":
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											KuaijieActivity.this.finish();
											break;
										case "102":
											orderNo = jsonObject.optString("orderId");
											Log.e("tag","订单号========="+jsonObject.optString("orderId"));
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											break;
										case "103":
											payInf = jsonObject.optString("htmlCode");
											Intent intent1 = new Intent(KuaijieActivity.this,WebViewActivity1.class);
											intent1.putExtra("payInf",payInf);
											intent1.putExtra("title", "支付");
											startActivity(intent1);
											break;
										case "104" :
											handler.sendEmptyMessage(3);
											tn =  jsonObject.optString("tn");
											Log.e("tag", tn+"tn拿到了---------------");
											if (tn == null || tn.length() == 0) {
												AlertDialog.Builder builder = new AlertDialog.Builder(
														KuaijieActivity.this);
												builder.setTitle("错误提示");
												builder.setMessage("网络连接失败,请重试!");
												builder.setNegativeButton("确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																				int which) {
																dialog.dismiss();
															}
														});
												builder.create().show();
											}else{
												doStartUnionPayPlugin(KuaijieActivity.this, tn, mMode);
											}
											break;
										default:
											break;
									}
								}else if (code.equals("080006")) {
									handler.sendEmptyMessage(3);
									switch(transType.substring(0,3)){
										case "101":
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											KuaijieActivity.this.finish();
											break;
										case "102":
											orderNo = jsonObject.optString("orderId");
											Log.e("tag","订单号========="+jsonObject.optString("orderId"));
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											break;
										case "103":
											payInf = jsonObject.optString("htmlCode");
											Intent intent1 = new Intent(KuaijieActivity.this,WebViewActivity1.class);
											intent1.putExtra("payInf",payInf);
											intent1.putExtra("title", "支付");
											startActivity(intent1);
											break;
										case "104" :
											handler.sendEmptyMessage(3);
											tn =  jsonObject.optString("tn");
											Log.e("tag", tn+"tn拿到了---------------");
											if (tn == null || tn.length() == 0) {
												AlertDialog.Builder builder = new AlertDialog.Builder(
														KuaijieActivity.this);
												builder.setTitle("错误提示");
												builder.setMessage("网络连接失败,请重试!");
												builder.setNegativeButton("确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																				int which) {
																dialog.dismiss();
															}
														});
												builder.create().show();
											}else{
												doStartUnionPayPlugin(KuaijieActivity.this, tn, mMode);
											}
											break;
										default:
											break;
									}
								}else if (code.equals("060004")){
									handler.sendEmptyMessage(3);
									switch(transType.substring(0,3)){
										case "101":
											// Repeated message 3 sends do no harm, because each
											// one calls dismiss on whatever dialog is referenced.
											handler.sendEmptyMessage(3);
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											KuaijieActivity.this.finish();
											break;
										case "102":
											orderNo = jsonObject.optString("orderId");
											Log.e("tag","订单号========="+jsonObject.optString("orderId"));
											Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
											break;
										case "103":
											handler.sendEmptyMessage(3);
											payInf = jsonObject.optString("htmlCode");
											Intent intent1 = new Intent(KuaijieActivity.this,WebViewActivity1.class);
											intent1.putExtra("payInf",payInf);
											intent1.putExtra("title", "支付");
											startActivity(intent1);
											break;
										case "104" :
											handler.sendEmptyMessage(3);
											tn =  jsonObject.optString("tn");
											Log.e("tag", tn+"tn拿到了---------------");
											if (tn == null || tn.length() == 0) {
												AlertDialog.Builder builder = new AlertDialog.Builder(
														KuaijieActivity.this);
												builder.setTitle("错误提示");
												builder.setMessage("网络连接失败,请重试!");
												builder.setNegativeButton("确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																				int which) {
																dialog.dismiss();
															}
														});
												builder.create().show();
											}else{
												doStartUnionPayPlugin(KuaijieActivity.this, tn, mMode);
											}
											break;
										default:
											break;
									}
								}else {
									handler.sendEmptyMessage(3);
									Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(3);
								e.printStackTrace();
							}
						}
						@Override
						public void onError(Throwable throwable, boolean b) {
							handler.sendEmptyMessage(3);
							Log.e("tag",throwable.toString());
							Toast.makeText(KuaijieActivity.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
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
				default:
					break;
			}
		};
	};
	/**
	 * send is read only by the bt_sure case of onClick, and sendYanzhengma and sendYanzhengma1 set
	 * it to 1 or 0. compare and zhifu are written but not read in this class.
	 */
	int send=0;int compare=0;int zhifu=-1;
	// 发送验证码
	public void sendYanzhengma() {
		RequestParams params = new RequestParams(Urls.ROOT_URL+"getVcode.json");
		params.addBodyParameter("custMobile",mobilePhone);
		params.addBodyParameter("codeType","09");
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag",result);
					JSONObject jsonObject = new JSONObject(result);
					// optInt returns 0 when respCode is missing or cannot be read as a number, so
					// such a response is treated the same as code 0.
					if (jsonObject.optInt("respCode") == 0) {
						send=1;
						Toast.makeText(KuaijieActivity.this, jsonObject.optString("respDesc"),Toast.LENGTH_SHORT).show();
						Log.e("tag",send+"");
					}else {
						send=0;
						Toast.makeText(KuaijieActivity.this, jsonObject.optString("respDesc"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean b) {
			}
			@Override
			public void onCancelled(CancelledException e) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	//验证码校验
	public void compareYanzhengma(){
		// The dialog is shown before the input is checked; for empty input the message 3 just
		// below takes it down again.
		handler.sendEmptyMessage(2);
		yanzhengma =et_yanzhengma.getText().toString();
		Log.e("tag",yanzhengma.length()+"     -------------------");
		if (yanzhengma.length()<1) {
			handler.sendEmptyMessage(3);
			Toast.makeText(this, "请输入验证码",Toast.LENGTH_SHORT).show();
		}else {
			RequestParams params = new RequestParams(Urls.ROOT_URL+"sendVcode.json");
			params.addBodyParameter("custMobile",mobilePhone);
			params.addBodyParameter("codeType","09");
			params.addBodyParameter("msgCode",yanzhengma);
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						Log.e("tag", result);
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.optInt("respCode") == 0) {
							compare = 1;
							// Message 222 sends the order request and restarts the countdown; the
							// dialog from message 2 stays up until that request's callback sends
							// message 3.
							handler.sendEmptyMessage(222);
						} else {
							handler.sendEmptyMessage(3);
							Toast.makeText(KuaijieActivity.this,
									jsonObject.optString("respDesc"),
									Toast.LENGTH_SHORT).show();
							compare = 0;
						}
					}catch (Exception e){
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
	//确认支付
	public void surepay(){
		// Posts the QR code, amount, phone and card to quickPay/QP1001.do; the callback treats
		// respCode 0 (or a missing one, through optInt) as success.
		RequestParams params = new RequestParams(Urls.ROOT_URL+"quickPay/QP1001.do");
		params.addBodyParameter("QRCodeNo",erweima);
		params.addBodyParameter("transAmt",money);
		params.addBodyParameter("custMobile",mobilePhone);
		params.addBodyParameter("acctNo",bankcard);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag",result);
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optInt("respCode") == 0) {
						handler.sendEmptyMessage(3);
						zhifu=1;
						handler.sendEmptyMessage(4);
						Log.e("tag", zhifu+"");
						// Waits 3000 ms after queuing the success toast (message 4) and then
						// closes the activity; an InterruptedException from sleep lands in the
						// catch and skips finish.
						Thread.sleep(3000);
						finish();
					} else {
						handler.sendEmptyMessage(3);
						Toast.makeText(KuaijieActivity.this,jsonObject.optString("respDesc"),Toast.LENGTH_SHORT).show();
						zhifu=0;
					}
				}catch (Exception e){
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
	/**
	 * Handles bt_back and bt_getyanzhengma, which init registers here; bt_sure is registered with
	 * mClickListener in onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_back:
				finish();
				break;
			case R.id.bt_getyanzhengma:
				// Sends the order request straight through message 222, without any code entry.
				handler.sendEmptyMessage(222);
				break;
			case R.id.bt_sure:
				// A tap is ignored unless a code request has succeeded and set send to 1.
				if(send==1){
					handler.sendEmptyMessage(2);
					
					compareYanzhengma();
				}
				
				break;
			default:
				break;
		}
	}
	Button bt_getyanzhengma1;
	/**
	 * Asks noCardPay/resendMessage.do to resend a message using verify_code, verify_id and channel
	 * "0008", and updates send in the same way as sendYanzhengma.
	 */
	public void sendYanzhengma1() {
		RequestParams params = new RequestParams(Urls.ROOT_URL+"noCardPay/resendMessage.do");
		params.addBodyParameter("verify_code",verify_code);
		params.addBodyParameter("verify_id",verify_id);
		params.addBodyParameter("channel","0008");
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag",result);
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optInt("respCode") == 0) {
						send=1;
						Toast.makeText(KuaijieActivity.this, jsonObject.optString("respDesc"),Toast.LENGTH_SHORT).show();
						Log.e("tag",send+"");
					}else {
						send=0;
						Toast.makeText(KuaijieActivity.this, jsonObject.optString("respDesc"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean b) {
			}
			@Override
			public void onCancelled(CancelledException e) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	//第二次提交
	String orderNo="";
	/**
	 * Final submit for prefixes other than 101, 103 and 104: it sends the entered code together
	 * with the orderNo saved from an earlier 102 response.
	 */
	public void confirmPay()
	{
		yanzhengma =et_yanzhengma.getText().toString();
		Log.e("tag",yanzhengma.length()+"     -------------------");
		// Empty input only shows a toast; no dialog has been shown yet at this point, so there is
		// nothing to dismiss.
		if (yanzhengma.length()<1) {
			Toast.makeText(this, "请输入验证码",Toast.LENGTH_SHORT).show();
		}else {
			handler.sendEmptyMessage(2);
			RequestParams params = new RequestParams(Urls.ROOT_URL+"noCardPay/confirmPay.do");
			params.addBodyParameter("channel",cooporgNo);
			params.addBodyParameter("custId",User.uId);
			params.addBodyParameter("orderNo",orderNo);
			params.addBodyParameter("smsCode",yanzhengma);
			x.http().get(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						Log.e("tag",result);
						JSONObject jsonObject = new JSONObject(result);
						// Codes 000000, 060004 and 080006 all close the activity after showing
						// respDesc; any other code leaves it open so the code can be entered
						// again.
						if( jsonObject.optString("respCode").equals("000000")){
							handler.sendEmptyMessage(3);
							T.ss(jsonObject.optString("respDesc"));
							KuaijieActivity.this.finish();
						}else  if( jsonObject.optString("respCode").equals("060004")){
							handler.sendEmptyMessage(3);
							T.ss(jsonObject.optString("respDesc"));
							KuaijieActivity.this.finish();
						}else  if( jsonObject.optString("respCode").equals("080006")){
							handler.sendEmptyMessage(3);
							T.ss(jsonObject.optString("respDesc"));
							KuaijieActivity.this.finish();
						}else {
							handler.sendEmptyMessage(3);
							T.ss(jsonObject.optString("respDesc"));
						}
					}catch (JSONException e){
						e.printStackTrace();
						handler.sendEmptyMessage(3);
						Log.e("tag","异常了"+result.toString());
					}
				}
				@Override
				public void onError(Throwable throwable, boolean b) {
					handler.sendEmptyMessage(3);
					Log.e("tag","接口报错了"+throwable.toString());
				}
				@Override
				public void onCancelled(CancelledException e) {
				}
				@Override
				public void onFinished() {
					// Also runs after success, error and cancel, so the dialog comes down even
					// though onCancelled does nothing.
					handler.sendEmptyMessage(3);
				}
			});
		}
	}
	//  验证码60s
	class MyCountDownTimer extends CountDownTimer {

		// 构造方法接收两个参数：时间总数，时间间隔
		public MyCountDownTimer() {
			// 60000 ms in total with a tick every 1000 ms.
			super(60000, 1000);
		}

		// 时间间隔触发的方法，参数时当前的剩余毫秒数
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the remaining time, so 42500 ms left is shown as "42s".
			bt_getyanzhengma.setText(String.valueOf(millisUntilFinished / 1000) + "s");
		}

		@Override
		public void onFinish() {
			// 当时间间隔结束时，调用此方法
			bt_getyanzhengma.setEnabled(true);
			bt_getyanzhengma.setText("发送验证码");
		}
	}
	/**
	 * Same one-minute countdown as MyCountDownTimer, but it drives bt_getyanzhengma1 from message
	 * 5's dialog and ends with the resend label.
	 */
	class MyCountDownTimer1 extends CountDownTimer {

		// 构造方法接收两个参数：时间总数，时间间隔
		public MyCountDownTimer1() {
			super(60000, 1000);
		}

		// 时间间隔触发的方法，参数时当前的剩余毫秒数
		public void onTick(long millisUntilFinished) {
			// bt_getyanzhengma1 is assigned in message 5 before this timer can be started, so it
			// is non-null while the timer runs.
			bt_getyanzhengma1.setText(String.valueOf(millisUntilFinished / 1000) + "s");
		}

		@Override
		public void onFinish() {
			// 当时间间隔结束时，调用此方法
			bt_getyanzhengma1.setEnabled(true);
			bt_getyanzhengma1.setText("重发验证码");
		}
	}
	private String payInf;//支付页面内容
	/**
	 * Subclasses must implement this; nothing in this class calls it.
	 */
	public abstract void updateTextView(TextView tv);
	/**
	 * Attached to bt_sure in onCreate; it starts the run → handleMessage path that leads to
	 * message 333 or confirmPay.
	 */
	private final OnClickListener mClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Log.e(LOG_TAG, " " + v.getTag());
			// The tag is the Integer 0 set in onCreate, so mGoodsIdx becomes 0.
			mGoodsIdx = (Integer) v.getTag();


			// Prefixes 103 and 104 skip the code check, matching the input area that onCreate hid
			// for them; every other prefix needs a non-empty et_yanzhengma.
			if(transType.substring(0,3).equals("104")||transType.substring(0,3).equals("103")) {

			}else{
				if(et_yanzhengma.getText().toString().length()<1){
					Toast.makeText(KuaijieActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// This has to be assigned before the thread starts, because handleMessage calls
			// isShowing on it as soon as run posts its message.
			mLoadingDialog = ProgressDialog.show(mContext, // context
					"", // title
					"正在提交中,请稍候...", // message
					true); // 进度是否是不确定的，这只和创建进度条有关
			// Runs this activity's run method on a new thread, so the URL fetch does not block the
			// main thread.
			new Thread(KuaijieActivity.this).start();
		}
	};

}
