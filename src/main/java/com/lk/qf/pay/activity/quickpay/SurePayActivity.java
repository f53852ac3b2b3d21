/*
 * Confirms a quick payment with an SMS code. onCreate reads the phone, amount, card number (extra
 * "app") and QR code number from the Intent, and init shows them. The code button disables itself,
 * starts a 60-second countdown and calls sendYanzhengma. A successful send sets send to 1, which
 * unlocks the confirm button. Confirm queues a progress dialog and calls compareYanzhengma. If the
 * server accepts the typed code, that method calls surepay to submit the payment, and on success
 * the screen returns to MainTabActivity after 3 seconds. The handler serialises dialog show and
 * dismiss and the success toast through message codes 2, 3 and 4.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lk.qf.pay.activity.MainTabActivity;
import com.lk.qf.pay.golbal.Urls;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 输入验证码，确认支付
 */
public class SurePayActivity extends Activity implements View.OnClickListener {

    Button bt_back, bt_getyanzhengma, bt_sure;
    EditText et_yanzhengma;
    TextView tv_phone, tv_pay_erweima, tv_bankcardNob, tv_paymoney;
    /**
     * bankcard holds the Intent extra "app" and is shown and submitted as the account number
     * acctNo.
     */
    String erweima, mobilePhone, money, bankcard, yanzhengma;
    /**
     * Created while the activity is constructed, so messages run on that thread's looper. Code 2
     * shows the progress dialog, 3 dismisses it if present, and 4 shows the success toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    dialog = new ProgressDialog(SurePayActivity.this);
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
                    Toast.makeText(SurePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Set to 1 only when getVcode.json answers respCode 0, and back to 0 on a non-zero reply. A
     * network error leaves it unchanged.
     */
    int send = 0;
    /**
     * Set to 1 when the server accepts the typed code and to 0 when it rejects it.
     */
    int compare = 0;
    /**
     * -1 until surepay gets a reply: 1 on respCode 0, 0 on any other code.
     */
    int zhifu = -1;
    /**
     * Created anew by each message 2; message 3 dismisses whichever dialog this field holds.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpay_surepay_activity);
        mobilePhone = getIntent().getStringExtra("mobilePhone");
        money = getIntent().getStringExtra("money");
        bankcard = getIntent().getStringExtra("app");
        erweima = getIntent().getStringExtra("erweima");
        init();
    }

    private void init() {
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        bt_getyanzhengma = (Button) findViewById(R.id.bt_getyanzhengma);
        bt_back = (Button) findViewById(R.id.bt_back);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_pay_erweima = (TextView) findViewById(R.id.tv_pay_erweima);
        tv_bankcardNob = (TextView) findViewById(R.id.tv_bankcardNob);
        tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
        tv_pay_erweima.setText(erweima);
        tv_paymoney.setText(money);
        tv_bankcardNob.setText(bankcard);
        tv_phone.setText(mobilePhone);
        bt_back.setOnClickListener(this);
        bt_getyanzhengma.setOnClickListener(this);
        bt_sure.setOnClickListener(this);
    }

	/*============================使用的接口======================================*/

    /**
     * 点击发送验证码方法
     */
    public void sendYanzhengma() {
        // Asks the server to send a verification code of type "09" to mobilePhone.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "getVcode.json");
        params.addBodyParameter("custMobile", mobilePhone);
        params.addBodyParameter("codeType", "09");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure only shows a toast. The countdown started in onClick keeps
                // running, so the button stays disabled until it ends.
                Toast.makeText(SurePayActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tag", result);
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("respCode") == 0) {
                        send = 1;
                        Toast.makeText(SurePayActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                        Log.e("tag", send + "");
                    } else {
                        send = 0;
                        Toast.makeText(SurePayActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 比较输入的验证码是否正确
     */
    public void compareYanzhengma() {
        // For an empty field, message 3 is queued after the message 2 that onClick queued just
        // before this call. The handler therefore shows the dialog and then dismisses it, and the
        // toast asks for a code.
        yanzhengma = et_yanzhengma.getText().toString();
        if (yanzhengma.length() < 1) {
            handler.sendEmptyMessage(3);
            Toast.makeText(SurePayActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            // Posts the typed code with the same phone and code type "09" to sendVcode.json so the
            // server can check it.
            RequestParams params = new RequestParams(Urls.ROOT_URL + "sendVcode.json");
            params.addBodyParameter("custMobile", mobilePhone);
            params.addBodyParameter("codeType", "09");
            params.addBodyParameter("msgCode", yanzhengma);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        Log.e("tag", result);
                        JSONObject json = new JSONObject(result);
                        // The payment is submitted only from here, so surepay never runs unless
                        // the server has accepted the typed code. The progress dialog stays open
                        // until surepay's callback dismisses it.
                        if (json.optInt("respCode") == 0) {
                            compare = 1;
                            surepay();
                        } else {
                            handler.sendEmptyMessage(3);
                            Toast.makeText(SurePayActivity.this, "验证码校验失败", Toast.LENGTH_SHORT).show();
                            compare = 0;
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(3);
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * 获取时间倒计时的类
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer() {
            // Runs for 60 000 ms and ticks every 1 000 ms.
            super(60 * 1000, 1000);
        }

        @Override
        public void onFinish() {
            bt_getyanzhengma.setEnabled(true);
            bt_getyanzhengma.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 45 999 ms left shows "45s".
            bt_getyanzhengma.setText(millisUntilFinished / 1000 + "s");
        }

    }

    /**
     * 支付
     */
    public void surepay() {

        // Submits the payment as QRCodeNo, transAmt, custMobile and acctNo, using the values
        // passed in through the Intent.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "quickPay/QP1001.do");
        params.addBodyParameter("QRCodeNo", erweima);
        params.addBodyParameter("transAmt", money);
        params.addBodyParameter("custMobile", mobilePhone);
        params.addBodyParameter("acctNo", bankcard);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tag", result);
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("respCode") == 0) {
                        // Message 3 is queued before message 4, so the dialog is dismissed before
                        // the success toast appears.
                        handler.sendEmptyMessage(3);
                        zhifu = 1;
                        handler.sendEmptyMessage(4);
                        Log.e("tag", zhifu + "");
                        // The toast from message 4 shows for 3 s, then the app goes to the main
                        // tabs and closes this screen.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SurePayActivity.this, MainTabActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 3000);
                    } else {
                        handler.sendEmptyMessage(3);
                        // A declined payment shows the server's respDesc text; if that key is
                        // missing, optString gives "" and the toast is empty.
                        Toast.makeText(SurePayActivity.this, json.optString("respDesc"), Toast.LENGTH_SHORT).show();
                        zhifu = 0;
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(3);
                    e.printStackTrace();
                    Toast.makeText(SurePayActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_sure:
                // Until a code has been sent successfully, confirm does nothing and shows no
                // message.
                if (send == 1) {
                    handler.sendEmptyMessage(2);
                    compareYanzhengma();
                }
                break;
            case R.id.bt_getyanzhengma:
                // The button is disabled and the countdown starts before the request is sent, and
                // whether the send succeeds or fails, the button is re-enabled only when the
                // countdown ends.
                bt_getyanzhengma.setEnabled(false);
                MyCountDownTimer myCountDownTimer = new MyCountDownTimer();
                myCountDownTimer.start();
                sendYanzhengma();
                break;
        }
    }

}
