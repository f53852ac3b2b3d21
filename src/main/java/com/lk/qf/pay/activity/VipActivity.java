/*
 * Screen for buying or renewing VIP status. On creation it fetches the merchant's standard and VIP
 * rates and the VIP status for the current user id, and shows them through a Handler. Taps choose
 * a payment mode by storing a code in orderApi. Message 1 on the handler then reads orderApi and
 * opens the matching pay screen, passing custId and the fixed transAmt. For the two BESCAN modes,
 * the merchant's QR codes are fetched first and the user's pick is stored in QRCodeNo before
 * message 1 is sent. The share button fetches a share URL and hands it to ShareSDK's OnekeyShare.
 */
package com.lk.qf.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lk.qf.pay.activity.quickpay.ErweimaInfor;
import com.lk.qf.pay.dialog.ShareDialog;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;
import com.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VipActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        iv=(ImageView)findViewById(R.id.iv);
        ll_time=(LinearLayout)findViewById(R.id.ll_time);
        weixin_text=(LinearLayout)findViewById(R.id.weixin_text);
        zhifubao_text=(LinearLayout)findViewById(R.id.zhifubao_text);
        saoma_weixin=(TextView)findViewById(R.id.saoma_weixin);
        saoma_zhifubao=(TextView)findViewById(R.id.saoma_zhifubao);
        top_back=(Button)findViewById(R.id.top_back);
        vip=(LinearLayout)findViewById(R.id.vip);
        showinfor=(TextView)findViewById(R.id.showinfor);
        vip.setOnClickListener(this);
        weixin_q=(TextView)findViewById(R.id.weixin_q);
        weixin_vip=(TextView)findViewById(R.id.weixin_vip);
        zhifubao_q=(TextView)findViewById(R.id.zfb_q);
        zhifubao_vip=(TextView)findViewById(R.id.zfb_vip);
        kuaijie_q=(TextView)findViewById(R.id.kuaijie_q);
        kuaijie_vip=(TextView)findViewById(R.id.kuaijie_vip);
        fenx_text=(LinearLayout)findViewById(R.id.fenx_text);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        fenx_text.setOnClickListener(this);
        zhifubao_text.setOnClickListener(this);
        weixin_text.setOnClickListener(this);
        top_back.setOnClickListener(this);
        saoma_weixin.setOnClickListener(this);
        saoma_zhifubao.setOnClickListener(this);
        top_back.setOnClickListener(this);
        // Fixed amount forwarded as transAmt to every pay screen opened from the handler; nothing
        // in this class assigns it elsewhere.
        transAmt="30";
        // custId is taken from User.uId before the requests below, because getfeilv, getvip and
        // getErweima all post it as their custId parameter.
        custId=User.uId;
        // A non-empty User.userVip is treated as an existing VIP: the time row shows its text and
        // the type label switches to the renewal wording. Null or empty leaves the layout's
        // defaults in place.
        if(User.userVip!=null&&!User.userVip.equals("")) {
            ll_time.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(User.userVip);
            tv_type.setText("VIP续费");
        }
        // Both requests are asynchronous, so the rate views are filled only later, when getfeilv's
        // response posts message 2.
        getfeilv();
        getvip();
    }
    private TextView weixin_q,weixin_vip,zhifubao_q,zhifubao_vip,kuaijie_q,kuaijie_vip;
    TextView tv_sum;
    LinearLayout fenx_text,vip;
    LinearLayout zhifubao_text,weixin_text,ll_time;
    TextView saoma_weixin,saoma_zhifubao;
    ImageView iv;
    Button top_back;
    TextView showinfor;
    private String transAmt;
    private String orderApi;
    private String custId;
    private String QRCodeNo;
    private Dialog mShareDialog;
    String  shareUrl;
    private String image;
    private String url;
    private Activity dialog;
    private String authCode;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the CaptureActivity launches in the handler, and the scanner's
        // text comes back in the "result" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            Log.e("tag", "扫码返回结果" + data.toString());
            Log.e("tag", "扫码返回结果" + result);
            if (result.startsWith("http://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result));
                startActivity(intent);

            } else if (result.startsWith("firend://")) {
            } else if (result.startsWith("pay://")) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The SCAN modes open their pay screen at once via message 1. The BESCAN modes only set
        // orderApi here and wait for getErweima's dialog to supply QRCodeNo before message 1 is
        // sent.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            // R.id.weixin is one of the share dialog's buttons wired in share(), and it runs the
            // same share-URL request as fenx_text.
            case R.id.weixin:
                getfenxiang();
                break;
            case R.id.weixin_text:
                orderApi="WX_SCAN";
                handler.sendEmptyMessage(1);
                break;
            case R.id.zhifubao_text:
                orderApi="ZFB_SCAN";
                handler.sendEmptyMessage(1);
                break;
            case R.id.saoma_weixin:
                orderApi="WX_BESCAN";
                getErweima();
                break;
            case R.id.saoma_zhifubao:
                orderApi="ZFB_BESCAN";
                getErweima();
                break;
            case R.id.fenx_text:
                getfenxiang();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is created once and reused; its four button listeners are re-attached on each
     * show and route taps back to onClick.
     */
    private void share() {
        if (mShareDialog == null) {
            mShareDialog = ShareDialog.shareDialog(this);
        }
        mShareDialog.show();
        mShareDialog.findViewById(R.id.friend).setOnClickListener(this);
        mShareDialog.findViewById(R.id.weixin).setOnClickListener(this);
        mShareDialog.findViewById(R.id.sina).setOnClickListener(this);
        mShareDialog.findViewById(R.id.qq).setOnClickListener(this);
    }

    /**
     * Parallel to mlist: index i holds the qrCodeNo of mlist's i-th entry, and this array supplies
     * the rows of the choice dialog.
     */
    String[] cooporgLists = null;
    List<ErweimaInfor> mlist = new ArrayList<ErweimaInfor>();
    /**
     * Message 1 dispatches on orderApi, so orderApi must be set before the message is sent; a
     * value matching none of the four codes opens nothing. Message 2 copies the six rate strings
     * from getfeilv into their views: the plain ones into the *_q views and the 1-suffixed VIP
     * ones into the *_vip views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    if(orderApi.equals("WX_SCAN")){
                        startActivity(new Intent(VipActivity.this, WEixinVipActivity.class)
                                .putExtra("orderApi",orderApi)
                                .putExtra("custId",custId)
                                .putExtra("transAmt",transAmt));
                    }else if(orderApi.equals("WX_BESCAN")){
                        // The scanner is started for a result with request code 1 so that
                        // onActivityResult receives what it reads. QRCodeNo is the code chosen in
                        // getErweima's dialog.
                        startActivityForResult(new Intent(VipActivity.this, CaptureActivity.class)
                                .putExtra("orderApi",orderApi)
                                .putExtra("QRCodeNo",QRCodeNo)
                                .putExtra("custId",custId)
                                .putExtra("transAmt",transAmt), 1);
                    }else if(orderApi.equals("ZFB_SCAN")){
                        startActivity(new Intent(VipActivity.this, ZhifubaoVipActivity.class)
                                .putExtra("orderApi",orderApi)
                                .putExtra("custId", custId)
                                .putExtra("transAmt",transAmt));
                    }else if(orderApi.equals("ZFB_BESCAN")){
                        startActivityForResult(new Intent(VipActivity.this, CaptureActivity.class)
                                .putExtra("orderApi",orderApi)
                                .putExtra("QRCodeNo",QRCodeNo)
                                .putExtra("custId", custId)
                                .putExtra("transAmt",transAmt), 1);
                    }
                   break;
                case 2:
                    weixin_q.setText(wxRate);
                    zhifubao_q.setText(zfbRate);
                    kuaijie_q.setText(qpRate);
                    weixin_vip.setText(wxRate1);
                    zhifubao_vip.setText(zfbRate1);
                    kuaijie_vip.setText(qpRate1);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Posts custId and, on respCode 0, rebuilds mlist and cooporgLists from the data array, then
     * shows a single-choice dialog of the qrCodeNo values. For example, a data array of two
     * entries gives a two-row list; tapping the second row sets QRCodeNo to that entry's qrCodeNo,
     * sends message 1 and closes the dialog. A non-zero respCode, a parse failure or a network
     * error only writes to the log.
     */
    public void getErweima() {
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryMerQRCode.do");
        params.addBodyParameter("custId", custId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("tag", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        // Cleared first so that repeated taps rebuild the list instead of
                        // appending the same codes again.
                        mlist.clear();
                        JSONArray array = jsonObject.optJSONArray("data");
                        Log.e("tag", array.length() + "data");
                        cooporgLists = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            Log.e("tag", obj.length() + "aarray");
                            ErweimaInfor mei = new ErweimaInfor();
                            mei.setImagpath(obj.optString("qrPath"));
                            mei.setQrName(obj.optString("qrName"));
                            mei.setQrCodeNo(obj.optString("qrCodeNo"));
                            cooporgLists[i] = obj.optString("qrCodeNo");
                            mlist.add(mei);

                        }
                        Log.e("Tag",mlist.toString());

                        AlertDialog.Builder dialog = new AlertDialog.Builder(VipActivity.this);
                        dialog.setTitle("请选择收款码");
                        dialog.setSingleChoiceItems(cooporgLists,
                                item, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int which) {
                                        QRCodeNo = cooporgLists[which];
                                        handler.sendEmptyMessage(1);
                                        // alertDialog is assigned just below, before show, so it
                                        // is already set by the time a row can be tapped.
                                        alertDialog.dismiss();
                                    }
                                });
                        alertDialog = dialog.create();
                        alertDialog.show();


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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });

    }

    /**
     * Only the hint text changes. vipStatus 02, or any value other than 00, 01 and 02, sets the
     * upgrade hint, while 00 and 01 leave showinfor as the layout had it. A missing vipStatus
     * reads as an empty string through optString and so falls into the last branch.
     */
    public void getvip() {
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryMerVIPInf.do");
        params.addBodyParameter("custId", custId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("tag", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        if (jsonObject.optString("vipStatus").equals("01")) {
                        } else if (jsonObject.optString("vipStatus").equals("02")) {
                            showinfor.setText("升级Vip有更多优惠哦");
                        } else if (jsonObject.optString("vipStatus").equals("00")) {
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });

    }
    private TextView tv_time;
    private TextView tv_type;
    /**
     * Rate strings filled by getfeilv. The plain names hold qrRate values, the 1-suffixed ones
     * hold qrVipRate values, and message 2 puts them on screen.
     */
    private String wxRate;
    protected String zfbRate;
    protected String qpRate;
    protected String wxRate1;
    protected String zfbRate1;
    protected String qpRate1;
    /**
     * Reads the standard rates from the qrRate object and the VIP rates from qrVipRate, each with
     * wxRate, zfbRate and qpRate keys. It then sends message 2 so the handler fills the six views,
     * and calls T.ss with a failure text if the JSON cannot be parsed.
     */
    public void getfeilv() {
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/querMerPayRate.do");
        params.addBodyParameter("custId", custId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tag",result.toString()+"费率的数据==============");
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        JSONObject json = jsonObject.optJSONObject("qrRate");
                            wxRate=json.optString("wxRate");
                        zfbRate=json.optString("zfbRate");
                        qpRate=json.optString("qpRate");
                        JSONObject json1=jsonObject.optJSONObject("qrVipRate");
                            wxRate1=json1.optString("wxRate");
                        zfbRate1=json1.optString("zfbRate");
                        qpRate1=json1.optString("qpRate");
                        // Sent only after all six fields are assigned, so the handler reads a
                        // complete set.
                        handler.sendEmptyMessage(2);
                        Log.e("tag",qpRate+"的数据==============");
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
                Log.e("tag",ex.toString()+"===========");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });

    }
    /**
     * Posts User.uId as custId. On respCode 0 it stores qrUrl in shareUrl and opens the share
     * panel, so showShare works with the URL just fetched.
     */
    public void getfenxiang() {
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/merShareQRUrl.do");
        params.addBodyParameter("custId", User.uId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tag",result.toString()+"计算数据==============");
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        shareUrl = jsonObject.optString("qrUrl");
                        showShare();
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
                Log.e("tag",ex.toString()+"===========");
                // Unlike getvip and getfeilv, a network failure here is also reported to the user
                // through T.ss.
                T.ss("链接获取失败,请稍后再试");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });

    }


    /**
     * Held in a field so the row listener built inside getErweima can dismiss its own dialog; each
     * successful fetch replaces it.
     */
    private AlertDialog alertDialog;
    private int item = 0;

    /**
     * Called only from getfenxiang after shareUrl is set. The same shareUrl serves as title link,
     * content link and site link. disableSSOWhenAuthorize turns off client-app single sign-on
     * during authorization.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("神州码");
        oks.setTitleUrl(shareUrl);
        oks.setText("我在用神州码赚钱，快来一起玩哈！");
        oks.setImageUrl("http://share.example/app/images/szm_android.png");
        oks.setUrl(shareUrl);
        oks.setComment("神州码，赚钱神器！");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.show(this);
    }

}
