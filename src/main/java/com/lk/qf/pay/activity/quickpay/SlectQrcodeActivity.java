/*
 * Shows the merchant's QR codes for a payment amount given by the caller and passes the chosen
 * code on to the bank-card step. onCreate reads the amount and a rate flag from the starting
 * Intent and takes the phone number from User.uAccount. innit then wires the views and starts
 * getErweima1, whose callback fills mlist and attaches a SlectAdapter to the list. Tapping a row
 * opens SlectBankcardActivity with that row's qrCodeNo, the rate flag and the amount, then closes
 * this screen. The confirm button goes to NewKuaijieTijiaoctivity instead, but only when rows
 * exist, ischec is 1 and app1 is set.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.unionpay.uppayplugin.demo.NewKuaijieTijiaoctivity;
import com.zc.wallet.pay.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择二维码
 */
public class SlectQrcodeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    Button bt_back, bt_add, bt_sure;
    ListView listView;
    TextView tv_erweima, tv_money;
    /**
     * Backing list for the adapter. The network callbacks append to it and never clear it, so each
     * successful request adds its rows after any rows already present.
     */
    List<ErweimaInfor> mlist = new ArrayList<ErweimaInfor>();
    SlectAdapter adapter;
    MyDialog dialog;
    ReviseDialog reviseDialog;
    String monney, erweima, mobilePhone, bankcCardId;
    int dialogCheckId;
    /**
     * Starts at -1; the confirm branch of onClick acts only when this is exactly 1.
     */
    int ischec = -1;
    int num = -1;
    ImageView ima;
    /**
     * Sent on as extra "app" by the confirm button; confirm does nothing while this is null.
     */
    String app1;
    private String rateFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpay_slectactivity);
        // The amount arrives as a string and is passed on unchanged under the key "money".
        monney = getIntent().getStringExtra("money");
        // Not used on this screen; it is only forwarded to SlectBankcardActivity on a row tap.
        rateFlag = getIntent().getStringExtra("rateFlag");
        // Taken from the logged-in user, not from the Intent; the confirm button forwards it and
        // getErweima posts it.
        mobilePhone = User.uAccount;
        innit();

    }

    private void innit() {
        bt_back = (Button) findViewById(R.id.bt_back);
        bt_add = (Button) findViewById(R.id.bt_add);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        listView = (ListView) findViewById(R.id.listview);
        tv_erweima = (TextView) findViewById(R.id.tv_erweima);
        tv_money = (TextView) findViewById(R.id.tv_money);

        // The request is asynchronous, so rows appear after the screen is shown. The label is
        // plain concatenation: money "100" shows "100元", and a missing extra shows "null元".
        getErweima1();
        tv_money.setText(monney + "元");
        bt_add.setOnClickListener(this);
        bt_sure.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        listView.setOnItemClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                // Needs at least one loaded row plus the ischec flag; if either check fails the
                // tap is ignored without any message.
                if (mlist.size() > 0 && ischec == 1) {
                    if (app1 != null) {
                        Intent intent = new Intent();
                        intent.setClass(SlectQrcodeActivity.this, NewKuaijieTijiaoctivity.class);
                        intent.putExtra("app", app1);
                        intent.putExtra("money", monney);
                        intent.putExtra("erweima", erweima);
                        intent.putExtra("mobilePhone", mobilePhone);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.bt_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("tag", "点击了item=================" + position);
        // position indexes mlist directly, which lines up with the list rows because the adapter
        // is built over this same list.
        Intent addintent = new Intent(SlectQrcodeActivity.this, SlectBankcardActivity.class);
        addintent.putExtra("erweima", mlist.get(position).getQrCodeNo());
        addintent.putExtra("rateFlag", rateFlag);
        addintent.putExtra("money", monney);
        startActivity(addintent);
        // Closes this screen, so going back from the card screen skips the QR list.
        finish();
    }




  /*  =============================以下是使用到的网络===============================*/

    public void getErweima() {
        // Posts the phone number to appQuickPay/getMerAllQRCodes.do. Unlike getErweima1, it parses
        // "data" without checking respCode first.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "appQuickPay/getMerAllQRCodes.do");
        params.addBodyParameter("mobilePhone", mobilePhone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("tag", result.toString());
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray array1 = json.optJSONArray("data");
                    Log.e("tag", array1.length() + "data");

                    for (int i = 0; i < array1.length(); i++) {
                        // optString yields "" for a missing key, so an element without qrCodeNo
                        // still becomes a row with an empty code.
                        JSONObject obj = array1.optJSONObject(i);
                        Log.e("tag", obj.length() + "aarray");
                        ErweimaInfor mei = new ErweimaInfor();
                        // bankCardNo is only logged; it is not stored on the row.
                        Log.e("tag", "到这111111了================" + obj.optString("bankCardNo"));
                        mei.setImagpath(obj.optString("qrPath"));
                        mei.setQrName(obj.optString("qrName"));
                        mei.setQrCodeNo(obj.optString("qrCodeNo"));
                        mlist.add(mei);
                    }
                    Log.e("Tag", mlist.toString());
                    // A new adapter is built over the whole of mlist on each success, so rows from
                    // earlier calls stay visible.
                    adapter = new SlectAdapter(SlectQrcodeActivity.this, mlist);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the list stays as it was and the user sees no message.
                Log.e("tag", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void getErweima1() {
        // Looks up QR codes by customer id (User.uId). This is the request innit starts.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryMerQRCode.do");
        params.addBodyParameter("custId", User.uId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("tag", result.toString());
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt returns 0 when respCode is absent, so such a reply is also treated as
                    // success. For example, {"respCode":0,"data":[{...}]} adds one row, while
                    // {"respCode":1} leaves the list untouched.
                    if (json.optInt("respCode") == 0) {
                        JSONArray array1 = json.optJSONArray("data");
                        Log.e("tag", array1.length() + "data");

                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject obj = array1.optJSONObject(i);
                            Log.e("tag", obj.length() + "aarray");
                            ErweimaInfor mei = new ErweimaInfor();
                            Log.e("tag", "到这111111了================" + obj.optString("bankCardNo"));
                            mei.setImagpath(obj.optString("qrPath"));
                            mei.setQrName(obj.optString("qrName"));
                            mei.setQrCodeNo(obj.optString("qrCodeNo"));
                            mlist.add(mei);
                        }
                        Log.e("Tag", mlist.toString());
                        // The adapter is attached only inside the success branch, so a non-zero
                        // respCode leaves the ListView with no adapter.
                        adapter = new SlectAdapter(SlectQrcodeActivity.this, mlist);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same as the other request: the error is logged and the list stays empty.
                Log.e("tag", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
