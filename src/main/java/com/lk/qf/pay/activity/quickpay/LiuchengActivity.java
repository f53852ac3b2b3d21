/*
 * Shows a menu of six guide entries plus a back button, and each entry opens WebviewActivity2 with
 * a page address and a title passed as the "url" and "title" extras. The addresses are not built
 * in: onCreate wires the click listener and then geturl posts to the server, whose "urls" object
 * supplies one address per entry. The six String fields are the state shared between the
 * asynchronous response and onClick, so a click carries an address only once a successful response
 * has filled that field.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lk.qf.pay.activity.WebviewActivity2;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LiuchengActivity extends Activity implements View.OnClickListener{

    /**
     * Each of these six fields starts null and is assigned only in geturl's success branch;
     * onClick reads whatever value the field holds at click time.
     */
    String zhuce;
    String smrenzheng;
    String kuaijie;
    String weixin;
    String zhifubao;
    String dae;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liucheng);
        findViewById(R.id.zhuce).setOnClickListener(this);
        findViewById(R.id.kuaijie).setOnClickListener(this);
        findViewById(R.id.zhifubao).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.smrenzheng).setOnClickListener(this);
        findViewById(R.id.dae).setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
        // Called after the listeners are set, so the entries are already clickable while the
        // request is still in flight.
        geturl();
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the activity, and every other handled id maps one field to one
        // title; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.zhuce:
                startActivity(new Intent(this,WebviewActivity2.class).putExtra("url",zhuce)
                        .putExtra("title","注册"));
                break;
            case R.id.smrenzheng:
                startActivity(new Intent(this,WebviewActivity2.class).putExtra("url",smrenzheng)
                        .putExtra("title","实名认证"));
                break;
            case R.id.kuaijie:
                startActivity(new Intent(this,WebviewActivity2.class).putExtra("url",kuaijie)
                        .putExtra("title","快捷支付"));
                break;
            case R.id.weixin:
                startActivity(new Intent(this,WebviewActivity2.class).putExtra("url",weixin)
                        .putExtra("title","微信支付"));

                break;
            case R.id.zhifubao:
                startActivity(new Intent(this,WebviewActivity2.class).putExtra("url",zhifubao)
                        .putExtra("title","支付宝支付"));
                break;
            case R.id.dae:
                startActivity(new Intent(this,WebviewActivity2.class).putExtra("url",dae)
                        .putExtra("title","大额支付"));
                break;
        }
    }

    public void geturl() {
        // The request carries no body parameters; the address is the shared root URL plus a fixed
        // path.
        RequestParams requestParams = new RequestParams(Urls.ROOT_URL + "noCardPay/getAdvertList.json");
        x.http().post(requestParams, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tag",result.toString()+"计算数据==============");
                    JSONObject jsonObject=new JSONObject(result);
                    // optInt yields 0 when "respCode" is absent or not numeric, so a response
                    // without the code takes the success branch.
                    if(jsonObject.optInt("respCode")==0){

                        JSONObject date = jsonObject.getJSONObject("urls");
                        // getJSONObject throws JSONException for a missing object or entry, which
                        // the catch turns into the "请求失败" toast.
                        JSONObject j1 = date.getJSONObject("register");
                        // The fields are assigned one after another, so if a later entry is
                        // missing, the fields already set keep their new values and the rest keep
                        // their previous ones.
                        zhuce=j1.getString("url");
                        JSONObject j2 = date.getJSONObject("realName");
                        smrenzheng=j2.getString("url");
                        JSONObject j3 = date.getJSONObject("qucikPay");
                        kuaijie=j3.getString("url");
                        JSONObject j4 = date.getJSONObject("wechat");
                        weixin=j4.getString("url");
                        JSONObject j5 = date.getJSONObject("alipay");
                        zhifubao=j5.getString("url");
                        JSONObject j6 = date.getJSONObject("largeTrade");
                        dae=j6.getString("url");
                    }else {
                        // Any nonzero code passes the server's "respDesc" text to T.ss and leaves
                        // all six fields untouched.
                        T.ss(jsonObject.optString("respDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.ss("请求失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network failure the URLs stay null.
                Log.e("tag",throwable.toString()+"===========");
                T.ss("网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
