/*
 * Lets the user pick how to collect a payment amount passed in by the caller: card-style pay
 * through a bank card picker, or a WeChat or Alipay scan that first fetches the merchant's
 * collection QR code. onCreate normalises the amount to two decimals, wires the rows, and starts
 * two async requests, one for VIP status and one for rates. The rate reply fills fields that
 * handler message 2 writes into the row labels. A scan click sets orderApi and calls getErweima,
 * which picks a QRCodeNo directly or through a dialog and then sends message 1. Message 1 opens
 * the next screen chosen by orderApi.
 */
package com.lk.qf.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;
import com.zxing.android.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Network replies are turned into UI work on the main thread, either directly in the xUtils
 * callbacks or through the handler's messages 1 and 2.
 */
public class ZhifuDaEActivity extends Activity implements OnClickListener {
	Button top_back;
	LinearLayout vip;
	TextView showinfor;
	String mobilePhone;
	String erweima;
	/**
	 * Holds the qrCodeNo values from the last QR code reply, in the same order as mlist. It serves
	 * both as the dialog's item labels and as the lookup for the chosen index.
	 */
	String[] cooporgLists = null;
	/**
	 * Filled in parallel with cooporgLists and cleared at the start of each successful QR code
	 * reply.
	 */
	List<ErweimaInfor> mlist = new ArrayList<>();
	/**
	 * orderApi is set by onClick before getErweima and is read by handler message 1. QRCodeNo is
	 * set by the QR code reply or the dialog just before that message is sent.
	 */
	private String custId, QRCodeNo, orderApi;
	private String authCode;
	private String htmlCode;
	protected String wxRate, zfbRate, qpRate, wxRate1, zfbRate1, qpRate1;

	LinearLayout weixin_text, zhifubao_text, saoma_weixin, saoma_zhifubao;
	TextView tv_sum, weixin_text1, zhifubao_text1, saoma_weixin1, saoma_zhifubao1;
	ImageView iv;
	private String monney;
	private String rateFlag;
	private String fengding;
	private String fdRate;
	private String fdBRate;
	private String fdATxFee;
	private String fdBTxFee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentype2);

		// The caller must supply the money extra, because it is dereferenced right away by the
		// contains check below.
		monney = getIntent().getStringExtra("money");
		fengding = getIntent().getStringExtra("fengding");
		custId = User.uId;
		rateFlag = getIntent().getStringExtra("rateFlag");
		mobilePhone = User.uAccount;
		userPhone = mobilePhone;
		// Pads the amount to two decimals. For "12.5", the length 4 minus indexOf 2 gives 2, so it
		// becomes "12.50". For "12" there is no dot, so it becomes "12.00". "12.55" gives 3 and is
		// kept as is.
		if (monney.contains(".")) {
			int index = monney.length() - monney.indexOf(".");
			if (index != 3) {
				monney = monney + 0;
			}
		} else {
			monney = monney + ".00";
		}
		// act is the numeric amount handed to the bank card picker, and transAmt is the padded
		// string sent to the server and the next screens.
		act = Double.parseDouble(monney);
		transAmt = monney;

		iv = (ImageView) findViewById(R.id.iv);
		weixin_text1 = (TextView) findViewById(R.id.weixin_text1);
		zhifubao_text1 = (TextView) findViewById(R.id.zhifubao_text1);
		saoma_weixin1 = (TextView) findViewById(R.id.saoma_weixin1);
		saoma_zhifubao1 = (TextView) findViewById(R.id.saoma_zhifubao1);

		weixin_text = (LinearLayout) findViewById(R.id.weixin_text);
		zhifubao_text = (LinearLayout) findViewById(R.id.zhifubao_text);
		saoma_weixin = (LinearLayout) findViewById(R.id.saoma_weixin);
		saoma_zhifubao = (LinearLayout) findViewById(R.id.saoma_zhifubao);
		top_back = (Button) findViewById(R.id.top_back);
		vip = (LinearLayout) findViewById(R.id.vip);
		showinfor = (TextView) findViewById(R.id.showinfor);

		tv_sum = (TextView) findViewById(R.id.tv_sum);
		zhifubao_text.setOnClickListener(this);
		weixin_text.setOnClickListener(this);
		saoma_weixin.setOnClickListener(this);
		saoma_zhifubao.setOnClickListener(this);
		vip.setOnClickListener(this);
		top_back.setOnClickListener(this);
		tv_sum.setText("交易金额:￥" + monney);
		// Both requests are asynchronous. The VIP hint and the rate labels appear only when their
		// replies arrive.
		getvip();
		getfeilv();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches both scanner launches in handler message 1. The scanner returns
		// its decoded text in the "result" extra.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String result = data.getStringExtra("result");
			Log.e("tag", "扫码返回结果" + data.toString());
			Log.e("tag", "扫码返回结果" + result);

			if (result.startsWith("http://")) {
				// 跳转的界面
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(result));
				startActivity(in);

			} else if (result.startsWith("firend://")) {
			} else if (result.startsWith("pay://")) {
			}
		}
	}

	/**
	 * Parsed from the padded amount in onCreate.
	 */
	private double act;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip:
			startActivity(new Intent(this, VipActivity.class));
			break;
		case R.id.top_back:
			ZhifuDaEActivity.this.finish();
			break;
		case R.id.weixin_text:

			// Passes the amount as act+"", so a padded "12.50" reaches the picker as "12.5". The
			// rate flag and fengding values are fixed here rather than taken from this activity's
			// own extras.
			Intent intent = new Intent(ZhifuDaEActivity.this,SlectBankcardActivity.class);
			intent.putExtra("money",act+"");
			intent.putExtra("rateFlag", "01");
			intent.putExtra("fengding", "1");
			startActivity(intent);
			break;
		case R.id.zhifubao_text:
			// 支付宝刷卡
			Toast.makeText(this, "暂未开通，尽请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.saoma_weixin:
			// The scan rows only choose the API and fetch the QR code. Navigation happens later,
			// in handler message 1, once a QRCodeNo is known.
			orderApi = "WX_BESCAN";
			getErweima();
			break;
		case R.id.saoma_zhifubao:
			orderApi = "ZFB_BESCAN";
			getErweima();
			break;

		default:
			break;
		}
	}

	/**
	 * 交易请求
	 */
	public void getOrder() {
		// Shows the server's respDesc as a toast whether or not respCode is 0. Network errors and
		// cancellations are silent.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/createOrder.do");
		params.addBodyParameter("QRCodeNo", "");
		params.addBodyParameter("custId", "");
		params.addBodyParameter("transAmt", "");
		params.addBodyParameter("orderApi", "");
		params.addBodyParameter("authCode", "");
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optInt("respCode") == 0) {
						Toast.makeText(ZhifuDaEActivity.this, jsonObject.optString("respDesc"), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(ZhifuDaEActivity.this, jsonObject.optString("respDesc"), Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});

	}

	/**
	 * 获取二维码
	 */

	public void getErweima() {
		// Asks the server for the merchant's collection QR codes for custId. A code must be chosen
		// before any scan screen opens.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryMerQRCode.do");
		params.addBodyParameter("custId", custId);
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("tag", result.toString());
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optInt("respCode") == 0) {
						// Clearing here keeps mlist from growing across repeated scan clicks. The
						// array is rebuilt at the reply's size.
						mlist.clear();
						JSONArray data = jsonObject.optJSONArray("data");
						Log.e("tag", data.length() + "data");
						cooporgLists = new String[data.length()];
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = data.optJSONObject(i);
							Log.e("tag", obj.length() + "aarray");
							ErweimaInfor mei = new ErweimaInfor();
							mei.setImagpath(obj.optString("qrPath"));
							mei.setQrName(obj.optString("qrName"));
							mei.setQrCodeNo(obj.optString("qrCodeNo"));
							cooporgLists[i] = obj.optString("qrCodeNo");
							mlist.add(mei);

						}
						Log.e("Tag", mlist.toString());
						// More than one code shows a chooser, and exactly one code is used
						// directly. With zero codes nothing is selected and no screen opens.
						if (data.length() > 1) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(ZhifuDaEActivity.this);
							dialog.setTitle("请选择收款码");
							// item is 0, so the first code starts out checked. Tapping any entry,
							// including that one, triggers the selection.
							dialog.setSingleChoiceItems(cooporgLists, item, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									QRCodeNo = cooporgLists[which];
									// Routing goes through the handler so the same orderApi
									// dispatch serves both the single-code path and the dialog
									// path.
									handler.sendEmptyMessage(1);
									alertDialog.dismiss();
								}
							});
							// The dialog is stored in a field because the choice listener above
							// dismisses it through that field.
							alertDialog = dialog.create();
							alertDialog.show();

						} else {
							if (data.length() == 1) {
								QRCodeNo = cooporgLists[0];
								handler.sendEmptyMessage(1);
							}

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString());
				T.ss("网络错误");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}

	/**
	 * 是否vip
	 */
	public void getvip() {
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryMerVIPInf.do");
		params.addBodyParameter("custId", custId);

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("tag", result.toString());
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A vipStatus of "01" or "02" leaves the hint text unchanged. Any other
					// status, including a missing one, shows the upgrade prompt.
					if (jsonObject.optInt("respCode") == 0) {
						if (jsonObject.optString("vipStatus").equals("01") || jsonObject.optString("vipStatus").equals("02")) {

						} else {
							showinfor.setText("升级Vip有更多优惠哦");
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}

	private String transAmt;
	private String userPhone;

	/**
	 * 交易费率请求
	 */
	public void getshouxufei() {
		// Unlike the scan rows, this always requests the fee for orderApi WX_SCAN, using the
		// padded transAmt.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/calculateFee.do");
		params.addBodyParameter("custId", custId);
		params.addBodyParameter("transAmt", transAmt);
		params.addBodyParameter("orderApi", "WX_SCAN");
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag", result.toString() + "计算数据==============");

					JSONObject jsonObject = new JSONObject(result);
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

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString() + "===========");

			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});

	}

	public void getfeilv() {
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/querMerPayRate.do");
		params.addBodyParameter("custId", custId);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag", result.toString() + "费率的数据==============");

					JSONObject jsonObject = new JSONObject(result);
					// qrRate and txFee are read only on respCode 0. The six values shown by
					// message 2 come from here.
					if (jsonObject.optInt("respCode") == 0) {
						// fdRate and fdBRate feed the two card rows. wxRate and zfbRate feed the
						// two scan rows.
						JSONObject qrRate = jsonObject.optJSONObject("qrRate");
						fdRate = qrRate.optString("fdRate");
						fdBRate = qrRate.optString("fdBRate");
						wxRate = qrRate.optString("wxRate");
						zfbRate = qrRate.optString("zfbRate");

						JSONObject txFee = jsonObject.optJSONObject("txFee");
						fdATxFee = txFee.optString("fdATxFee");
						fdBTxFee = txFee.optString("fdBTxFee");
						// Sent only after all six fields are assigned, so message 2 never shows a
						// half-filled set from this reply.
						handler.sendEmptyMessage(2);
						Log.e("tag", qpRate + "的数据==============");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.ss("请求失败");
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString() + "===========");

			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});

	}

	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity.
	 * Message 1 opens the next screen and message 2 fills the rate labels.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The WX_SCAN and ZFB_SCAN branches open a pay screen and finish this activity.
				// The two BESCAN branches, the only values onClick sets, open the scanner with
				// request code 1 and keep this activity for onActivityResult.
				if (orderApi.equals("WX_SCAN")) {
					startActivity(new Intent(ZhifuDaEActivity.this, WeixinPayActivity.class)
							.putExtra("orderApi", orderApi).putExtra("QRCodeNo", QRCodeNo).putExtra("custId", custId)
							.putExtra("transAmt", transAmt));
					finish();
				} else if (orderApi.equals("WX_BESCAN")) {
					startActivityForResult(new Intent(ZhifuDaEActivity.this, CaptureActivity.class)
							.putExtra("orderApi", orderApi).putExtra("QRCodeNo", QRCodeNo).putExtra("custId", custId)
							.putExtra("transAmt", transAmt), 1);
				} else if (orderApi.equals("ZFB_SCAN")) {
					startActivity(new Intent(ZhifuDaEActivity.this, ZhifubaoPayActivity.class)
							.putExtra("orderApi", orderApi).putExtra("QRCodeNo", QRCodeNo).putExtra("custId", custId)
							.putExtra("transAmt", transAmt));
					finish();
				} else if (orderApi.equals("ZFB_BESCAN")) {
					startActivityForResult(new Intent(ZhifuDaEActivity.this, CaptureActivity.class)
							.putExtra("orderApi", orderApi).putExtra("QRCodeNo", QRCodeNo).putExtra("custId", custId)
							.putExtra("transAmt", transAmt), 1);

				}
				break;
			case 2:
				// For example, fdRate "0.6" and fdATxFee "2" produce "费率:0.6元+2元提现费". Before the
				// rate reply arrives these labels keep their layout text.
				weixin_text1.setText("费率:"+fdRate+"元+"+fdATxFee+"元提现费");
				zhifubao_text1.setText("费率:"+fdBRate+"元+"+fdBTxFee+"元提现费");
				// The scan rows show the WeChat and Alipay rates.
				saoma_weixin1.setText("微信扫码  费率:" + wxRate);
				saoma_zhifubao1.setText("支付宝扫码  费率:" + zfbRate);
				break;
			default:
				break;
			}
		}
	};

	private AlertDialog alertDialog;// 对话框

	/**
	 * Initially checked index for the QR code chooser.
	 */
	private int item = 0;
}
