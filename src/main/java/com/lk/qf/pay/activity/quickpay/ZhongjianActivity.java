/*
 * Confirmation step before a quick payment: it shows the amount passed in the "money" extra, asks
 * the fee service about this user and amount, and displays the fee. When the service reports
 * vipStatus "02", it also shows a VIP offer that opens VipActivity; otherwise that text is hidden.
 * Confirming forwards the normalized amount to SlectBankcardActivity. getfeilv's callback sets the
 * vipStatus and fee fields that onClick reads, so a tap before the response arrives sees an empty
 * status and a zero fee.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lk.qf.pay.activity.VipActivity;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhongjianActivity extends Activity implements View.OnClickListener {

    Button   bt_sure;
    TextView tv_paymoney;
    TextView tv_bankcardNob;
    TextView tv_show;
    Button   bt_back;

    private String custId;
    /**
     * Normalized in onCreate to carry a decimal point, then sent both to the fee service and to
     * the next screen.
     */
    private String transAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpay_zhongjian_activity);

        bt_sure = (Button) findViewById(R.id.bt_sure);
        tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
        tv_bankcardNob = (TextView) findViewById(R.id.tv_bankcardNob);
        tv_show = (TextView) findViewById(R.id.tv_show);
        bt_back = (Button) findViewById(R.id.bt_back);
        bt_sure.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        tv_show.setOnClickListener(this);

        custId = User.uId;
        // getStringExtra returns null when the extra is absent, and contains would then throw, so
        // every caller must pass money.
        transAmt = getIntent().getStringExtra("money");
        // Pads to two decimals: "12" becomes "12.00", while "12.5" has length 4 with the point at
        // index 2, a difference of 2, so one 0 is appended, giving "12.50". "12.50" gives 3 and is
        // left alone.
        if (transAmt.contains(".")) {
            if ((transAmt.length() - transAmt.indexOf(".")) != 3) {
                transAmt = transAmt + 0;
            }
        } else {
            transAmt = transAmt + ".00";
        }
        tv_paymoney.setText(transAmt + "元");

        getfeilv();
    }

    /**
     * Written only by the fee callback; stays empty until that response is parsed.
     */
    String vipStatus = "";
    /**
     * The server's bigFee divided by 100; zero until the response arrives.
     */
    double fee ;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_back:
            finish();
            break;

        case R.id.bt_sure:
            // Each of the branches below starts SlectBankcardActivity with the same extras: the
            // amount, rateFlag "01" and fengding "1".
            if (vipStatus.equals("02")) {
                if (fee < 45) {
                    Intent intent = new Intent(ZhongjianActivity.this, SlectBankcardActivity.class);
                    intent.putExtra("money", transAmt);
                    intent.putExtra("rateFlag", "01");
                    intent.putExtra("fengding", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ZhongjianActivity.this, SlectBankcardActivity.class);
                    intent.putExtra("money", transAmt);
                    intent.putExtra("rateFlag", "01");
                    intent.putExtra("fengding", "1");
                    startActivity(intent);
                }

            } else {
                if (fee < 35) {
                    Intent intent = new Intent(ZhongjianActivity.this, SlectBankcardActivity.class);
                    intent.putExtra("money", transAmt);
                    intent.putExtra("rateFlag", "01");
                    intent.putExtra("fengding", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ZhongjianActivity.this, SlectBankcardActivity.class);
                    intent.putExtra("money", transAmt);
                    intent.putExtra("rateFlag", "01");
                    intent.putExtra("fengding", "1");
                    startActivity(intent);
                }
            }

            break;

        case R.id.tv_show:
            // 跳转到VIP页
            Intent intent = new Intent(ZhongjianActivity.this, VipActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    // 获取当前的手续费
    public void getfeilv() {

        // Sends custId, the padded amount and the fixed order type QP_PAY; errors are only logged,
        // leaving the fee text as it was.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/calculateFee.do");
        params.addBodyParameter("custId", custId);
        params.addBodyParameter("transAmt", transAmt);
        params.addBodyParameter("orderApi", "QP_PAY");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e("tag", throwable.toString() + "===========");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("tag", json.toString() + "计算数据==============");
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt returns 0 when respCode is missing, so an absent code is handled like
                    // success; any non-zero code leaves the screen unchanged.
                    if (jsonObject.optInt("respCode") == 0) {
                        // Amounts are read with optInt, so a fractional number is cut to its
                        // integer part and a missing key gives 0.
                        double lowfee = jsonObject.optInt("fee");
                        double shouxu = jsonObject.optInt("bigFee");
                        // This local shadows the field, which is why the field is set through
                        // ZhongjianActivity.this below.
                        String vipStatus = jsonObject.optString("vipStatus");

                        // The pattern always prints two decimals; for example, a bigFee of 1250
                        // divided by 100 shows as 12.50.
                        DecimalFormat df = new DecimalFormat("######0.00");
                        if (vipStatus.equals("02")) {
                            // Unlike the other amounts, vipFee is parsed from a string, and
                            // parseDouble throws NumberFormatException, not JSONException, if the
                            // value is missing or not numeric.
                            double vipfee = Double.parseDouble(jsonObject.optString("vipFee"));
                            double vipshouxu = jsonObject.optInt("vipBigFee");
                            Log.e("tag", "shouxufei==============" + (int) (shouxu / 100));
                            tv_bankcardNob.setText(df.format(shouxu / 100) + "元");
                            tv_show.setText("升级VIP手续费只需" + df.format(vipshouxu / 100) + "元");

                            ZhongjianActivity.this.vipStatus = vipStatus;
                            fee = shouxu / 100;
                        } else {
                            // Every status other than "02" is stored as "01", which onClick
                            // handles in its non-VIP branch.
                            ZhongjianActivity.this.vipStatus = "01";
                            fee = shouxu / 100;
                            tv_bankcardNob.setText(df.format(shouxu / 100) + "元");
                            tv_show.setVisibility(View.GONE);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    T.ss("请求失败");
                }

            }

        });

    }

}
