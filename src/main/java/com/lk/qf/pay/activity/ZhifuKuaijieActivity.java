/*
 * Shows the fee options for one payment amount and, once the user picks a channel, fetches the
 * merchant's receiving code and hands off to bank-card selection. onCreate pads the incoming
 * amount, binds views and calls getfeilv, which posts the custId to the rate endpoint and sends
 * handler message 2 to fill the three rate labels. A click on an option checks a bit in
 * User.config, sets rateFlag and calls getErweima. getErweima stores a code in erweima and sends
 * message 3, which opens SlectBankcardActivity with the amount, the flag and that code, then
 * finishes this screen. mdialog is shared by both loading requests and is replaced on each call.
 */
package com.lk.qf.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lk.qf.pay.activity.quickpay.ErweimaInfor;
import com.lk.qf.pay.activity.quickpay.SlectBankcardActivity;
import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhifuKuaijieActivity extends Activity implements OnClickListener {
	Button top_back;
	/**
	 * Rate and fee strings come from the rate response; rateFlag starts as the intent extra and is
	 * overwritten by each channel click before getErweima runs.
	 */
	private String qpBRate, authCode, htmlCode, fdRate,
			transAmt, rateFlag, fengding, transType;

	String mobilePhone, erweima;
	/**
	 * Views are only updated here, after the network callbacks have stored the values the labels
	 * and the intent read.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The labels read the rate fields, so this runs only after getfeilv has assigned them;
			// until then they would print "null".
			case 2:// 显示费率
				weixin_text1.setText("费率:" + qpBRate + "%+" + qpBTxFee + "元提现费");
				zhifubao_text1.setText("费率:" + qpRate + "%+" + qpATxFee + "元提现费");
				saoma_weixin1.setText("费率:" + fdRate + "元+" + fdATxFee + "元提现费");
				break;
			// rateFlag is always set by onClick before getErweima, so one of the three branches
			// matches. The branches differ only in fengding, which is "1" for "01" and "0"
			// otherwise. "money" is built from the double act, so 12.50 is sent as "12.5" and
			// 100.00 as "100.0".
			case 3:// 已获取二维码，进入选择银行卡
				if (rateFlag.equals("01")) {
					Intent intent = new Intent(ZhifuKuaijieActivity.this,
							SlectBankcardActivity.class);
					intent.putExtra("money", act + "");
					intent.putExtra("rateFlag", "01");
					intent.putExtra("fengding", "1");
					intent.putExtra("erweima", erweima);
					intent.putExtra("transType", transType);
					ZhifuKuaijieActivity.this.startActivity(intent);
					ZhifuKuaijieActivity.this.finish();
				} else if (rateFlag.equals("02")) {
					Intent intent = new Intent(ZhifuKuaijieActivity.this,
							SlectBankcardActivity.class);
					intent.putExtra("money", act + "");
					intent.putExtra("fengding", "0");
					intent.putExtra("rateFlag", "02");
					intent.putExtra("erweima", erweima);
					intent.putExtra("transType", transType);
					ZhifuKuaijieActivity.this.startActivity(intent);
					ZhifuKuaijieActivity.this.finish();
				} else if (rateFlag.equals("03")) {
					Intent intent = new Intent(ZhifuKuaijieActivity.this,
							SlectBankcardActivity.class);
					intent.putExtra("money", act + "");
					intent.putExtra("fengding", "0");
					intent.putExtra("erweima", erweima);
					intent.putExtra("rateFlag", "03");
					intent.putExtra("transType", transType);
					ZhifuKuaijieActivity.this.startActivity(intent);
					ZhifuKuaijieActivity.this.finish();
				}
				break;
			}
		}
	};;
	/**
	 * These are the clickable rows for the four channel options and the vip row; the *1 TextViews
	 * inside them hold the rate text.
	 */
	LinearLayout saoma_zhifubao, saoma_weixin, weixin_text, zhifubao_text, vip;

	private String monney;
	/**
	 * act is the parsed padded amount; the handler sends it on as the "money" extra.
	 */
	private double act;
	private String cooporgNo, orderApi, fdBRate, QRCodeNo, custId;
	String[] cooporgLists = null;
	List<ErweimaInfor> mlist = new ArrayList<>();
	private int item = 0;
	ImageView iv;
	private String fdATxFee;
	private String qpATxFee;
	private String qpBTxFee;
	private String fdBTxFee;
	protected String wxRate;
	protected String zfbRate;
	protected String wxRate1;
	protected String zfbRate1;
	protected String qpRate;
	protected String qpRate1;
	TextView showinfor, weixin_text1, zhifubao_text1, saoma_weixin1,
			saoma_zhifubao1, tv_sum, dae_show;
	private MDialog mdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifukuaijie);

		// The caller must pass a "money" extra that still parses as a double after padding; a
		// missing extra fails at the contains call.
		monney = this.getIntent().getStringExtra("money");
		fengding = this.getIntent().getStringExtra("fengding");
		custId = User.uId;
		rateFlag = this.getIntent().getStringExtra("rateFlag");
		mobilePhone = User.uAccount;
		userPhone = mobilePhone;
		// 金额补齐到两位小数
		if (monney.contains(".")) {
			// Pads the amount to two decimals. "12.5" has fractionLength 2 (length 4 minus index
			// 2), so a "0" is appended to give "12.50"; "12." gets "00". "12" has no dot and
			// becomes "12.00". More than two decimals stay as they are.
			int fractionLength = monney.length() - monney.indexOf(".");
			if (fractionLength < 3) {
				this.monney = this.monney + "00".substring(fractionLength - 1);
			}
		} else {
			this.monney = this.monney + ".00";
		}
		// tv_sum shows the padded string, while act holds the numeric value, which loses trailing
		// zeros when turned back into text.
		act = Double.parseDouble(monney);
		iv = (ImageView) findViewById(R.id.iv);
		weixin_text1 = (TextView) findViewById(R.id.weixin_text1);
		zhifubao_text1 = (TextView) findViewById(R.id.zhifubao_text1);
		saoma_weixin1 = (TextView) findViewById(R.id.saoma_weixin1);
		saoma_zhifubao1 = (TextView) findViewById(R.id.saoma_zhifubao1);
		dae_show = (TextView) findViewById(R.id.dae_show);
		weixin_text = (LinearLayout) findViewById(R.id.weixin_text);
		zhifubao_text = (LinearLayout) findViewById(R.id.zhifubao_text);
		saoma_weixin = (LinearLayout) findViewById(R.id.saoma_weixin);
		saoma_zhifubao = (LinearLayout) findViewById(R.id.saoma_zhifubao);
		top_back = (Button) findViewById(R.id.top_back);
		vip = (LinearLayout) findViewById(R.id.vip);
		showinfor = (TextView) findViewById(R.id.showinfor);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		weixin_text.setOnClickListener(this);
		zhifubao_text.setOnClickListener(this);
		saoma_weixin.setOnClickListener(this);
		saoma_zhifubao.setOnClickListener(this);
		vip.setOnClickListener(this);
		top_back.setOnClickListener(this);
		tv_sum.setText("交易金额:￥" + monney);
		// Runs last so that the views the rate and tip callbacks write to are already bound.
		getfeilv();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {

				String result = data.getStringExtra("result");
				Log.e("tag", "扫码返回结果" + data.toString());
				Log.e("tag", "扫码返回结果" + result);
				if (result.startsWith("http://")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(result);
					intent.setData(content_url);
					startActivity(intent);
				} else if (result.startsWith("firend://")) {

				} else if (result.startsWith("pay://")) {

				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back: // 返回
			this.finish();
			break;

		case R.id.weixin_text: // 微信
			// Each option is enabled by its own bit of User.config: 0x1 for this one, 0x2, 0x4 and
			// 0x8 for the next three. For example, config 0x5 enables only this option and the
			// WeChat scan option.
			if ((User.config & 0x00000001) == 0) {
				T.ss("暂时无法使用");
				return;
			}
			// The flag picks the branch in handler message 3: "02" here, "03" for Alipay and "01"
			// for WeChat scan.
			rateFlag = "02";
			getErweima();
			break;
		case R.id.zhifubao_text: // 支付宝
			if ((User.config & 0x00000002) == 0) {
				T.ss("暂时无法使用");
				return;
			}
			rateFlag = "03";
			getErweima();
			break;
		case R.id.saoma_weixin: // 微信扫码
			if ((User.config & 0x00000004) == 0) {
				T.ss("暂时无法使用");
				return;
			}
			rateFlag = "01";
			getErweima();
			break;
		case R.id.saoma_zhifubao: // 支付宝扫码
			if ((User.config & 0x00000008) == 0) {
				T.ss("暂时无法使用");
				return;
			}
			// Even when its bit is set, this option only shows a toast and never requests a code.
			Toast.makeText(this, "暂未开通，尽请期待！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Posts custId, transAmt and the fixed orderApi "WX_SCAN" to the fee endpoint; success is
	 * respCode 0 as an integer.
	 */
	public void getshouxufei() {
		RequestParams params = new RequestParams(Urls.ROOT_URL
				+ "noCardPay/calculateFee.do");
		params.addBodyParameter("custId", custId);
		params.addBodyParameter("transAmt", transAmt);
		params.addBodyParameter("orderApi", "WX_SCAN");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString() + "===========");
				T.ss("服务器请求失败");
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag", result.toString() + "计算数据==============");
					JSONObject jsonObject = new JSONObject(result);
					// fee and vipStatus are read here, and a malformed body reaches the catch and
					// shows a toast.
					if (jsonObject.optInt("respCode") == 0) {
						int fee = jsonObject.optInt("fee");

						String vipStatus = jsonObject.optString("vipStatus");
						DecimalFormat df = new DecimalFormat("######0.00");

					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.ss("请求失败");
				}
			}
		});

	}

	public void getfeilv() {
		// The dialog cannot be cancelled by the user; onFinished closes it after success or error.
		mdialog = new MDialog(this);
		mdialog.setCancelable(false);
		mdialog.setText("加载中...");
		mdialog.show();
		RequestParams params = new RequestParams(Urls.ROOT_URL
				+ "noCardPay/querMerPayRate.do");
		params.addBodyParameter("custId", custId);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString() + "===========");
				T.ss("服务器请求失败");
			}

			@Override
			public void onFinished() {
				mdialog.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag", result.toString() + "费率的数据==============");
					JSONObject jsonObject = new JSONObject(result);
					// This endpoint signals success with the string "000000", unlike the integer 0
					// checked by the QR-code request.
					if (jsonObject.optString("respCode").equals("000000")) {
						JSONObject qrRate = jsonObject.optJSONObject("qrRate");
						qpRate = qrRate.optString("qpRate");
						qpBRate = qrRate.optString("qpBRate");
						fdRate = qrRate.optString("fdRate");

						JSONObject txFee = jsonObject.optJSONObject("txFee");
						qpATxFee = txFee.optString("qpATxFee");
						qpBTxFee = txFee.optString("qpBTxFee");
						fdATxFee = txFee.optString("fdATxFee");
						// The system tip is requested only for a merchant with merPayStatus "0"
						// and activateStatus "00".
						if (User.merPayStatus.equals("0")
								&& User.activateStatus.equals("00")) {
							getSystemTip();
						}
						// Sent only after all six rate and fee fields are assigned, so message 2
						// never reads a half-filled set.
						handler.sendEmptyMessage(2);
						Log.e("tag", qpRate + "的数据==============");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					T.ss("请求失败");
				}
			}
		});

	}

	private AlertDialog alertDialog;
	private String userPhone;

	// 获取二维码
	public void getErweima() {
		// A new dialog replaces the one from getfeilv in the shared field; onFinished dismisses
		// whichever instance the field holds at that time.
		mdialog = new MDialog(this);
		mdialog.setCancelable(false);
		mdialog.setText("加载中...");
		mdialog.show();
		RequestParams params = new RequestParams(Urls.ROOT_URL
				+ "noCardPay/queryMerQRCode.do");
		// Uses User.uId directly instead of the custId copy made in onCreate; both hold the same
		// value.
		params.addBodyParameter("custId", User.uId);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The dialog is still closed by onFinished.
				Log.e("tag", ex.toString());
				T.ss("网络错误");
			}

			@Override
			public void onFinished() {
				mdialog.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				Log.e("tag", result.toString());
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optInt("respCode") == 0) {
						JSONArray data = jsonObject.optJSONArray("data");
						Log.e("tag", data.length() + "data");
						// erweima is overwritten on each pass, so with entries A then B the
						// hand-off carries B's qrCodeNo. An empty array leaves erweima unchanged,
						// and message 3 is still sent.
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = data.optJSONObject(i);
							Log.e("tag", obj.length() + "aarray");
							ErweimaInfor mei = new ErweimaInfor();
							Log.e("tag",
									"到这111111了================"
											+ obj.optString("bankCardNo"));
							mei.setImagpath(obj.optString("qrPath"));
							mei.setQrName(obj.optString("qrName"));
							erweima = obj.optString("qrCodeNo");
							Log.e("tag", "收款码=============" + erweima);

						}
						// Triggers the move to bank-card selection whenever respCode is 0, whether
						// or not the array had entries.
						handler.sendEmptyMessage(3);
					} else {
						// A non-zero respCode shows the server's respDesc and stays on this
						// screen.
						T.ss(jsonObject.optString("respDesc"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});

	}

	// 获取系统提示语
	public void getSystemTip() {
		// Requests tip number "0001". dae_show is made visible and filled only when respCode is
		// "000000" and tipStatus is "01"; in every other case it is left as the layout defines it.
		RequestParams params = new RequestParams(Urls.ROOT_URL
				+ "noCardPay/getSystemTip.do");
		params.addBodyParameter("tipNo", "0001");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString());
				T.ss("服务器请求失败");
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				Log.e("tag", "获取显示的消息" + result.toString());
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("respCode").equals("000000")) {
						if (jsonObject.optString("tipStatus").equals("01")) {
							dae_show.setVisibility(View.VISIBLE);
							dae_show.setText(jsonObject.optString("tipText"));
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});

	}
}
