/*
 * Lets a merchant choose how to collect a given amount: by showing a WeChat or Alipay collection
 * code, or by scanning the payer's WeChat or Alipay code. On creation it pads the amount taken
 * from the intent, then fetches the merchant's rates, and a handler message writes those rates
 * into the four option labels. A tap checks a permission bit in User.config, records the chosen
 * orderApi and asks the server for the merchant's QR codes. Once a code is picked, handler message
 * 1 routes on orderApi either to a display screen or to CaptureActivity, whose scan comes back
 * through onActivityResult. orderApi, QRCodeNo, custId and transAmt are shared state that each
 * step fills in before the next step reads it.
 */
package com.lk.qf.pay.activity.quickpay;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lk.qf.pay.activity.VipActivity;
import com.lk.qf.pay.activity.WeixinPayActivity;
import com.lk.qf.pay.activity.ZhifubaoPayActivity;
import com.lk.qf.pay.dialog.MDialog;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 支付方式的选择
* */
public class PaymenTypeActivity extends Activity implements View.OnClickListener {
    ImageView iv;

    TextView showinfor;
    TextView tv_sum;
    Button top_back;

    private MDialog mdialog;
    LinearLayout zhifubao_text;
    TextView zhifubao_text1;

    LinearLayout weixin_text;
    TextView weixin_text1;
    LinearLayout saoma_weixin;
    TextView saoma_weixin1;
    LinearLayout saoma_zhifubao;
    TextView saoma_zhifubao1;

    /**
     * Set by onClick to WX_SCAN, ZFB_SCAN, WX_BESCAN or ZFB_BESCAN just before getErweima runs;
     * handler message 1 branches on it, so it must hold the current choice by the time that
     * message arrives.
     */
    private String orderApi;
    /**
     * Code number forwarded to the next screen; getErweima fills it from cooporgLists, either with
     * the only entry or with the one the user taps.
     */
    private String QRCodeNo;
    private String custId;
    private String transAmt;
    private String authCode;
    private String cooporgNo;

    LinearLayout vip;

    private String monney;
    private AlertDialog alertDialog;

    /**
     * Parallel to mlist: index i holds the qrCodeNo of the i-th entry from the last successful
     * code query, and the same array serves as the item labels of the chooser dialog.
     */
    String[] cooporgLists = null;
    List<ErweimaInfor> mlist = new ArrayList<ErweimaInfor>();
    /**
     * Created as a field while the activity is constructed, so it is bound to that thread's looper
     * (the main thread for an Activity) and its messages run where views may be touched and
     * activities started; what 1 opens the screen for orderApi, what 2 renders the rates.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Collection-code modes (WX_SCAN, ZFB_SCAN) show the code on another screen
                    // and close this one; scan modes open the scanner for result with request code
                    // 1 and keep this activity alive so onActivityResult can receive the scanned
                    // text.
                    if (orderApi.equals("WX_SCAN")) {
                        startActivity(new Intent(PaymenTypeActivity.this, WeixinPayActivity.class)
                                .putExtra("orderApi", orderApi)
                                .putExtra("QRCodeNo", QRCodeNo)
                                .putExtra("custId", custId)
                                .putExtra("transAmt", transAmt)
                        );
                        // Finishing here means pressing back on the display screen skips the
                        // chooser.
                        finish();
                    } else if (orderApi.equals("WX_BESCAN")) {
                    /*
                    *微信扫码
                    * 扫码支付
                    * */

                        startActivityForResult(
                                new Intent(PaymenTypeActivity.this, CaptureActivity.class)
                                        .putExtra("orderApi", orderApi)
                                        .putExtra("QRCodeNo", QRCodeNo)
                                        .putExtra("custId", custId)
                                        .putExtra("transAmt", transAmt), 1);
                    } else if (orderApi.equals("ZFB_SCAN")) {
                         /*支付宝收款码
                    * 扫码支付
                    * */
                        startActivity(new Intent(PaymenTypeActivity.this, ZhifubaoPayActivity.class)
                                .putExtra("orderApi", orderApi)
                                .putExtra("QRCodeNo", QRCodeNo)
                                .putExtra("custId", custId)
                                .putExtra("transAmt", transAmt));
                        finish();
                    } else if (orderApi.equals("ZFB_BESCAN")) {
                        /*支付宝扫码
                        * 扫码支付
                        *
                        * */

                        startActivityForResult(
                                new Intent(PaymenTypeActivity.this, CaptureActivity.class)
                                        .putExtra("orderApi", orderApi)
                                        .putExtra("QRCodeNo", QRCodeNo)
                                        .putExtra("custId", custId)
                                        .putExtra("transAmt", transAmt), 1);

                    }


                    break;
                case 2:
                    // Each label shows the channel percentage followed by the fixed fee, e.g.
                    // wxRate "0.38" and qrTxFee "2" render as 0.38%+2; WeChat labels use wxRate,
                    // Alipay labels zfbRate, and all four share qrTxFee.
                    weixin_text1.setText("微信收款码  费率:" + wxRate + "%+" + qrTxFee);
                    zhifubao_text1.setText("支付宝收款码  费率:" + zfbRate + "%+" + qrTxFee);
                    saoma_weixin1.setText("微信扫码  费率:" + wxRate + "%+" + qrTxFee);
                    saoma_zhifubao1.setText("支付宝扫码  费率:" + zfbRate + "%+" + qrTxFee);
                    break;
                default:
                    break;
            }


        }
    }
    ;
    /**
     * Pre-checked index in the code chooser; nothing in this class changes it, so the first code
     * always starts checked.
     */
    private int item = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentype);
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
        // The launching intent must carry transAmt, since contains is called on it directly; an
        // amount without a dot gets two zeros ("12" becomes "12.00") and one with a single decimal
        // digit gets one ("12.5" becomes "12.50").
        transAmt = getIntent().getStringExtra("transAmt");
        if (!transAmt.contains(".")) {
            transAmt = transAmt + ".00";
        } else if (transAmt.length() - transAmt.indexOf(".") != 3) {
            transAmt = transAmt + 0;
        }
        tv_sum.setText("交易金额:￥" + transAmt);
        // custId has to be set before getfeilv below, which posts it in the rate request.
        custId = User.uId;


        getfeilv();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one both scan modes use when launching CaptureActivity, and the
        // scanner returns its text in the "result" extra.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                Log.e("tag", "扫码返回结果" + data.toString());
                Log.e("tag", "扫码返回结果" + result);
                // A plain http link is handed to whichever app handles ACTION_VIEW for that URI.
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
            case R.id.vip:
			/*
			 * 高级会员界面
			 * */
                startActivity(new Intent(PaymenTypeActivity.this, VipActivity.class));
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.weixin_text:
			/*
			 * 微信收款码
			 * */
                if ((User.config & 0x10) == 0) {
                    T.ss("暂时无法使用");
                    return;
                }

                orderApi = "WX_SCAN";

                // getErweima works asynchronously; the actual routing happens later in handler
                // message 1, which reads the orderApi set just above.
                getErweima();
                break;

            case R.id.zhifubao_text:
			/*
			 * 支付宝收款码*/
                if ((User.config & 0x20) == 0) {
                    T.ss("暂时无法使用");
                    return;
                }
                orderApi = "ZFB_SCAN";
                getErweima();
                break;

            case R.id.saoma_weixin:
			/*
			* 微信扫码
			* 扫码支付
			* */
                if ((User.config & 0x40) == 0) {
                    T.ss("暂时无法使用");
                    return;
                }
                orderApi = "WX_BESCAN";
                getErweima();
                break;

            case R.id.saoma_zhifubao:
			/*
			* 支付宝扫码
			* 扫码支付
			* */
                if ((User.config & 0x80) == 0) {
                    T.ss("暂时无法使用");
                    return;
                }
                orderApi = "ZFB_BESCAN";
                getErweima();

                break;


        }
    }

    /**
     * 创建订单
     */
    public void getOrder() {

        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay" + "/createOrder.do");

        params.addBodyParameter("QRCodeNo", "");
        params.addBodyParameter("custId", "");
        params.addBodyParameter("transAmt", "");
        params.addBodyParameter("orderApi", "");
        params.addBodyParameter("authCode", "");
        // Both branches show respDesc as a short toast, so the response code does not change what
        // the user sees; errors, cancellation and completion are not handled.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        Toast.makeText(PaymenTypeActivity.this, jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PaymenTypeActivity.this, jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*
     * 获取二维码名称
     * */
    public void getErweima() {

        // Asks for the merchant's QR codes by custId; the body must hold respCode and a data array
        // whose items carry qrPath, qrName and qrCodeNo.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay" + "/queryMerQRCode.do");
        params.addBodyParameter("custId", custId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("tag", result.toString());


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        // mlist is cleared only on a success code, so a failed query leaves the
                        // previous list and codes in place.
                        mlist.clear();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        Log.e("tag", jsonArray.length() + "data");
                        // Sized from the response so that indices match the dialog choices one to
                        // one.
                        cooporgLists = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.optJSONObject(i);
                            Log.e("tag", obj.length() + "aarray");
                            ErweimaInfor mei = new ErweimaInfor();
                            mei.setImagpath(obj.optString("qrPath"));
                            mei.setQrName(obj.optString("qrName"));
                            mei.setQrCodeNo(obj.optString("qrCodeNo"));
                            cooporgLists[i] = obj.optString("qrCodeNo");
                            mlist.add(mei);
                        }
                        Log.e("Tag", mlist.toString());
                        // More than one code opens a single-choice dialog; exactly one is used at
                        // once; an empty array ends the flow with nothing shown.
                        if (jsonArray.length() > 1) {

                            AlertDialog.Builder dialog = new AlertDialog.Builder(PaymenTypeActivity.this);
                            dialog.setTitle("请选择收款码");
                            // Tapping an item both sets QRCodeNo and continues, with no separate
                            // confirm button; alertDialog is assigned by create before show, so it
                            // is set by the time any item can be tapped.
                            dialog.setSingleChoiceItems(cooporgLists, item, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // which is the picked index, the same as in cooporgLists.
                                    QRCodeNo = cooporgLists[which];
                                    handler.sendEmptyMessage(1);
                                    alertDialog.dismiss();

                                }
                            });
                            alertDialog = dialog.create();
                            alertDialog.show();

                        } else if (jsonArray.length() > 0) {
                            QRCodeNo = cooporgLists[0];
                            handler.sendEmptyMessage(1);


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("tag", throwable.toString());
                // Network failures go to T.ss with an error text, and no code is selected.
                T.ss("网络错误");

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*
     * 判断是否是vip
     * */
    public void getvip() {

        // Queries the merchant's VIP information by custId and only touches the hint text on
        // success.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay" + "/queryMerVIPInf.do");
        params.addBodyParameter("custId", custId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("tag", result.toString());


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        // The outer check already requires an integer value of 0, so the string
                        // form here is never "01" or "02"; the hint is therefore set whenever the
                        // call reports success.
                        if (!jsonObject.optString("respCode").equals("01") && !jsonObject.optString("respCode").equals("02")) {
                            showinfor.setText("升级Vip有更多优惠哦");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("tag", throwable.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void getshouxufei() {
        // Asks the server for the fee on transAmt, always sending WX_SCAN as orderApi regardless
        // of the selected option.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay" + "/calculateFee.do");
        params.addBodyParameter("custId", custId);
        params.addBodyParameter("transAmt", transAmt);
        params.addBodyParameter("orderApi", "WX_SCAN");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tag", result.toString() + "计算数据==============");
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        int fee = jsonObject.optInt("fee");
                        String vipStatus = jsonObject.optString("vipStatus");
                        DecimalFormat format = new DecimalFormat("######0.00");

                    }
                } catch (JSONException e) {
                    // A malformed body logs the trace and reports failure through T.ss.
                    e.printStackTrace();
                    T.ss("请求失败");
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("tag", throwable.toString() + "===========");


            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*
    * 获取费率
    * */
    public void getfeilv() {


        // A non-cancelable loading dialog covers the screen while the rates load; xUtils calls
        // onFinished after success, error or cancellation, so the dialog is dismissed on every
        // outcome.
        mdialog = new MDialog(this);
        mdialog.setCancelable(false);
        mdialog.setText("加载中...");
        mdialog.show();
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay" + "/querMerPayRate.do");
        params.addBodyParameter("custId", custId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tag", result.toString() + "费率的数据==============");
                    JSONObject jsonObject = new JSONObject(result);
                    // qrRate supplies the per-channel percentages and txFee the fixed fee; both
                    // objects must be present, since optString is called on them directly.
                    if (jsonObject.optInt("respCode") == 0) {
                        JSONObject json = jsonObject.optJSONObject("qrRate");
                        wxRate = json.optString("wxRate");
                        zfbRate = json.optString("zfbRate");
                        qpRate = json.optString("qpRate");
                        JSONObject json1 = jsonObject.optJSONObject("txFee");
                        qrTxFee = json1.optString("qrTxFee");
                        // The labels are updated through handler message 2 instead of inside this
                        // callback.
                        handler.sendEmptyMessage(2);
                        Log.e("tag", qpRate + "的数据==============");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.ss("请求失败");
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("tag", throwable.toString() + "===========");


            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (mdialog != null) {
                    mdialog.dismiss();
                }
            }
        });

    }
    /**
     * Filled by getfeilv and read when handler message 2 renders the option labels.
     */
    protected String wxRate;
    protected String zfbRate;
    protected String qpRate;
    protected String qpRate1;
    protected String wxRate1;
    protected String zfbRate1;
    private String qrTxFee;

}
