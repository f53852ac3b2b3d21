package com.lk.qf.pay.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * VIP 续费 (微信): 按 VipActivity 传来的金额下单 (orderApi, custId, transAmt)，把订单的支付码显示为二维码。
 */
public class WEixinVipActivity extends Activity implements View.OnClickListener {
    private String orderApi, custId, transAmt;
    Button top_back;
    TextView tv_money, tv_orderno;
    ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifubaopay1);
        orderApi = getIntent().getStringExtra("orderApi");
        custId = getIntent().getStringExtra("custId");
        transAmt = getIntent().getStringExtra("transAmt");
        top_back = (Button) findViewById(R.id.top_back);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_orderno = (TextView) findViewById(R.id.tv_orderno);
        iv = (ImageView) findViewById(R.id.iv);
        top_back.setOnClickListener(this);
        tv_money.setText(transAmt + "元");
        getOrder();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }

    public void getOrder() {
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/createOrder.do");
        params.addBodyParameter("custId", custId);
        params.addBodyParameter("transAmt", transAmt);
        params.addBodyParameter("orderApi", orderApi);
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("tag", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("respCode").equals("000000")) {
                        tv_orderno.setText(jsonObject.optString("orderNo"));
                        iv.setImageBitmap(qrImage(jsonObject.optString("qrCode")));
                    } else {
                        T.ss(jsonObject.optString("respDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.ss("请求失败");
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                T.ss("服务器请求失败");
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** The text as a black-on-white QR image. */
    static Bitmap qrImage(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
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
