/*
 * Takes the order details from the starting intent, shows the amount at once, then posts them to
 * noCardPay/createOrder.do while a loading dialog that cannot be cancelled is shown. If the
 * reply's respCode is "000000", its orderNo goes into the order-number view and qrImage draws its
 * qrCode string into the image view. Otherwise the reply's respDesc is passed to T.ss. The layout
 * comes from layout(), which a subclass may override, so any replacement layout must keep the
 * tv_money, tv_orderno, iv and top_back ids.
 */
package com.lk.qf.pay.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 微信收款码: creates the order for the amount (extras orderApi, QRCodeNo, custId, transAmt) and shows
 * its payment link as a QR code for the payer to scan, with the amount and the order number.
 */
public class WeixinPayActivity extends BaseActivity {
	/**
	 * Filled once in onCreate from the intent extras of the same names. An absent extra leaves
	 * null, which is then posted as a body parameter as it is.
	 */
	private String orderApi, QRCodeNo, custId, transAmt;
	TextView tv_money, tv_orderno;
	ImageView iv;
	private MDialog mdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before any findViewById, so the views are looked up in whichever layout the
		// subclass returns.
		setContentView(layout());
		orderApi = getIntent().getStringExtra("orderApi");
		QRCodeNo = getIntent().getStringExtra("QRCodeNo");
		custId = getIntent().getStringExtra("custId");
		transAmt = getIntent().getStringExtra("transAmt");
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_orderno = (TextView) findViewById(R.id.tv_orderno);
		iv = (ImageView) findViewById(R.id.iv);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_money.setText("￥" + transAmt);
		// Runs on every creation, so each new instance of this screen posts another createOrder
		// request.
		getOrder();
	}

	protected int layout() {
		return R.layout.activity_weixinpay;
	}

	/** 创建订单 */
	public void getOrder() {
		// The dialog cannot be cancelled, so the user cannot back out of the wait. It closes only
		// in onFinished, which xUtils calls after success, error or cancellation.
		mdialog = new MDialog(this);
		mdialog.setCancelable(false);
		mdialog.setText("加载中...");
		mdialog.show();
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/createOrder.do");
		params.addBodyParameter("QRCodeNo", QRCodeNo);
		params.addBodyParameter("custId", custId);
		params.addBodyParameter("transAmt", transAmt);
		params.addBodyParameter("orderApi", orderApi);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("respCode").equals("000000")) {
						// getString throws JSONException when orderNo or qrCode is missing, so
						// such a reply ends in the catch with 请求失败. If only qrCode is missing, the
						// order number may already be shown.
						tv_orderno.setText("订单号:" + jsonObject.getString("orderNo"));
						iv.setImageBitmap(qrImage(jsonObject.getString("qrCode")));
					} else {
						T.ss(jsonObject.optString("respDesc"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.ss("请求失败");
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.e("tag", throwable.toString());
				T.ss("服务器请求失败");
			}

			@Override
			public void onCancelled(CancelledException e) {
			}

			@Override
			public void onFinished() {
				mdialog.dismiss();
			}
		});
	}

	/** The text as a black-on-white QR image. */
	static Bitmap qrImage(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
			// RGB_565 is enough because every pixel is set to black or white. The loop calls
			// setPixel once for each of the 400 × 400 = 160,000 points.
			Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.RGB_565);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			return b;
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
