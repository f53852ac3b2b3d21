/*
 * Runs the screen for binding a payment card: the user types card number, CVN, expiry, phone and
 * an SMS code, and the activity drives a chain of xUtils HTTP posts. Typing more than 14 card
 * characters sends a card-type query, and its answer can lock the code button. The code button
 * starts a 60-second countdown and requests a code for the phone. The confirm button, once a code
 * send has succeeded, shows a progress dialog, checks the code and then posts the bind request.
 * Handler message 2 opens that dialog and message 3 closes it, and every failing or final step of
 * the confirm chain sends 3.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddBankCardActivity extends Activity implements View.OnClickListener {


    Button bt_back;

    Button bt_getyanzhengma;

    Button bt_sure;
    EditText et_bankcard;

    /**
     * Its text is posted as cardCVN.
     */
    EditText et_cardthree;

    /**
     * Its text is posted as cardExpDate.
     */
    EditText et_timefour;

    EditText et_yanzhengma;

    /**
     * Snapshots of the inputs. The first four are read when a code is requested and reused by the
     * later code check and bind posts, so edits made after requesting a code are not sent.
     * yanzhengma is read in compareYanzhengma, and bkno on every card-number edit.
     */
    String mobilePhone, fournub, threenub, bankCardNo, yanzhengma, bkno;

    /**
     * An editable field despite its prefix; its text becomes mobilePhone.
     */
    EditText tv_phone;

    /**
     * Filled only by getAllInfor, together with tv_name.
     */
    TextView tv_IDcardNob;

    TextView tv_name;

    /**
     * Replaced with a new dialog on each message 2 and dismissed on message 3.
     */
    ProgressDialog dialog;

    // The running code countdown, null when none runs; debit is the card check's last answer.
    MyCountDownTimer countDownTimer;

    boolean debit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpay_addbankcard_activity);
        // init must run after setContentView, or every findViewById in it would return null.
        init();
    }

    private void init() {
        bt_back = (Button) findViewById(R.id.bt_back);
        bt_getyanzhengma = (Button) findViewById(R.id.bt_getyanzhengma);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        et_bankcard = (EditText) findViewById(R.id.et_bankcard);
        et_cardthree = (EditText) findViewById(R.id.et_cardthree);
        et_timefour = (EditText) findViewById(R.id.et_timefour);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_IDcardNob = (TextView) findViewById(R.id.tv_IDcardNob);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // afterTextChanged runs after each edit, so typing a 16-digit number one digit at a time
        // sends a card-type query at the 15th and again at the 16th digit; deleting down to a
        // length still above 14 queries again.
        et_bankcard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bkno = et_bankcard.getText().toString();
                Log.e("tag", "card number length " + bkno.length());
                if (bkno.length() > 14) {
                    limitBankCard();
                }

            }
        });
        bt_getyanzhengma.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        bt_sure.setOnClickListener(this);

    }

    /**
     * HTTP 获取信息
     */
    public void getAllInfor() {
        // Posts the phone number and, on success, shows USER_NAME and certificateNo from the
        // reply's data object. Errors and cancels do nothing, so the two text views keep their old
        // text.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "appQuickPay/QP1101.do");
        params.addBodyParameter("mobilePhone", mobilePhone);
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tag", result);
                    JSONObject jsonObject = new JSONObject(result);

                    JSONObject jsObject = jsonObject.optJSONObject("data");
                    String name = jsObject.optString("USER_NAME");
                    String IDcard = jsObject.optString("certificateNo");
                    Log.e("tag", name + IDcard);
                    tv_IDcardNob.setText(IDcard);
                    tv_name.setText(name);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


    }

    /**
     * HTTP 绑定银行卡
     */
    public void bindBankCard() {
        // Same request and reply handling as bindBankCard1, but to a different endpoint and
        // without custId.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "appQuickPay/QP0002.do");
        params.addBodyParameter("cardExpDate", fournub);
        params.addBodyParameter("cardCVN", threenub);
        params.addBodyParameter("mobilePhone", mobilePhone);
        params.addBodyParameter("bankCardNo", bankCardNo);
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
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
                    Log.e("tag", "添加银行卡" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        handler.sendEmptyMessage(3);
                        Toast.makeText(AddBankCardActivity.this, jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
                        // bindbank is set before finish closes the screen; the toast is already
                        // queued.
                        bindbank = 1;

                        finish();

                    } else {
                        bindbank = 0;
                        handler.sendEmptyMessage(3);
                        Toast.makeText(AddBankCardActivity.this, jsonObject.optString("respDesc"), Toast.LENGTH_SHORT)
                                .show();

                    }

                } catch (JSONException e) {
                    handler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * HTTP 绑定银行卡
     */
    public void bindBankCard1() {
        // The bind post reached only after the code check passes. It sends custId from User.uId
        // plus the card fields and phone captured when the code was requested. On respCode 0 it
        // closes the dialog, shows the server's respDesc and finishes; any other code, an error, a
        // cancel or unparsable JSON closes the dialog and leaves the user on the screen.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/bindUnionCard.do");
        params.addBodyParameter("custId", User.uId);
        params.addBodyParameter("cardExpDate", fournub);
        params.addBodyParameter("cardCVN", threenub);
        params.addBodyParameter("mobilePhone", mobilePhone);
        params.addBodyParameter("bankCardNo", bankCardNo);
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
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
                    Log.e("tag", "添加银行卡" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when respCode is absent or not a number, so such a reply
                    // takes this first branch.
                    if (jsonObject.optInt("respCode") == 0) {
                        handler.sendEmptyMessage(3);
                        Toast.makeText(AddBankCardActivity.this, jsonObject.optString("respDesc"), Toast.LENGTH_SHORT).show();
                        bindbank = 1;

                        finish();

                    } else {
                        bindbank = 0;
                        handler.sendEmptyMessage(3);
                        Toast.makeText(AddBankCardActivity.this, jsonObject.optString("respDesc"), Toast.LENGTH_SHORT)
                                .show();

                    }

                } catch (JSONException e) {
                    handler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取验证码倒计时
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer() {
            // 60000 ms in total with a tick every 1000 ms, so the label counts down once per
            // second.
            super(60000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down: 59500 ms left shows "59s".
            bt_getyanzhengma.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // The button stays disabled for a card the card-type check found to be a debit card.
            countDownTimer = null;
            bt_getyanzhengma.setEnabled(!debit);
            bt_getyanzhengma.setText("发送验证码");
        }

    }

    /**
     * 发送验证码
     */
    public void sendYanzhengma() {
        // Reads the phone field now, so the number used for the code is the one present at the
        // tap.
        mobilePhone = tv_phone.getText().toString();

        if (mobilePhone == null || mobilePhone.length() < 1) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            // No code was sent, so the countdown stops and the button is free again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        } else {
            Log.e("tag", mobilePhone + "================================");
            fournub = et_timefour.getText().toString();
            threenub = et_cardthree.getText().toString();
            bankCardNo = et_bankcard.getText().toString();

            // When called from the code button these three are non-empty, because onClick checked
            // the same fields just before.
            if (fournub.length() < 1 || threenub.length() < 1 || bankCardNo.length() < 1) {
                Toast.makeText(this, "请填写相关信息", Toast.LENGTH_SHORT).show();
            } else {
                // compareYanzhengma sends the same phone and codeType, so the code can only be
                // checked against the number it was sent to.
                RequestParams params = new RequestParams(Urls.ROOT_URL + "getVcode.json");
                params.addBodyParameter("custMobile", mobilePhone);
                params.addBodyParameter("codeType", "09");
                x.http().post(params, new CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e("tag", "发送验证码" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            // send becomes 1 only here, and that unlocks the confirm button. A
                            // refused send resets it to 0, while the countdown keeps running
                            // either way.
                            if (jsonObject.optInt("respCode") == 0) {
                                send = 1;
                                Toast.makeText(AddBankCardActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                                Log.e("tag", send + "");

                            } else {
                                send = 0;
                                Toast.makeText(AddBankCardActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();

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
                        // Only a toast: send keeps its previous value and the countdown is not
                        // stopped.
                        Toast.makeText(AddBankCardActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                });

            }
        }

    }

    /**
     * 校验验证码
     */
    public void compareYanzhengma() {
        // An empty code closes the dialog that the confirm tap opened and sends nothing.
        yanzhengma = et_yanzhengma.getText().toString();

        if (yanzhengma.length() < 1) {
            handler.sendEmptyMessage(3);
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams(Urls.ROOT_URL + "sendVcode.json");
            // mobilePhone is the value captured when the code was requested, not the field's
            // current text.
            params.addBodyParameter("custMobile", mobilePhone);
            params.addBodyParameter("codeType", "09");
            params.addBodyParameter("msgCode", yanzhengma);

            x.http().post(params, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        Log.e("tag", "检验验证码" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optInt("respCode") == 0) {
                            // The dialog stays open across this request and the bind post;
                            // bindBankCard1's callbacks close it.
                            compare = 1;
                            bindBankCard1();
                        } else {
                            handler.sendEmptyMessage(3);
                            Toast.makeText(AddBankCardActivity.this, "验证码校验失败", Toast.LENGTH_SHORT).show();
                            compare = 0;
                        }
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(3);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    handler.sendEmptyMessage(3);

                }

            });

        }

    }

    /**
     * Starts at -1 before any bind reply, then is set to 1 after a successful bind and 0 after a
     * refused one.
     */
    int bindbank = -1;// 绑定状态

    /**
     * The only gate checked by the confirm button.
     */
    int send = 0;// 是否已经发送验证码

    /**
     * Set to 1 when the server accepts the code and 0 when it rejects it.
     */
    int compare = 0;// 是否已经比对验证码

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_getyanzhengma:
                fournub = et_timefour.getText().toString();
                threenub = et_cardthree.getText().toString();
                bankCardNo = et_bankcard.getText().toString();

                if (fournub.length() < 1 || threenub.length() < 1 || bankCardNo.length() < 1) {
                    Toast.makeText(this, "请填写相关信息", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is disabled before the countdown starts, so further taps cannot
                    // start a second timer or request while one runs.
                    bt_getyanzhengma.setEnabled(false);
                    countDownTimer = new MyCountDownTimer();
                    countDownTimer.start();
                    // sendYanzhengma stops the timer again when it rejects an empty phone number.
                    sendYanzhengma();
                }
                break;
            case R.id.bt_sure:
                // 用验证码验证真实身份，并且是否绑定银行卡，
                if (send == 1) {
                    // When no code send has succeeded, send is not 1 and the confirm tap does
                    // nothing at all.
                    handler.sendEmptyMessage(2);
                    // 先校验验证码，然后再绑定银行卡
                    compareYanzhengma();

                }
                break;

            default:
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Messages
     * are handled one at a time in the order they are sent.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    dialog = new ProgressDialog(AddBankCardActivity.this);
                    // The back key can cancel the dialog but an outside touch cannot; cancelling
                    // only hides it and does not stop the running requests.
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage("正在提交中，请稍后....");
                    dialog.show();
                    break;
                case 3:
                    // The null check covers a message 3 that arrives before any dialog has been
                    // made.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;

                default:
                    break;
            }


        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching this screen's views after it is
        // destroyed; cancel does not call onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 判断是否为借记卡
     */
    public void limitBankCard() {
        // Each call posts the latest text of the card field on its own, so when several queries
        // are in flight the last reply to arrive decides debit. A non-zero respCode, an error or a
        // cancel leaves debit and the button unchanged.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryBankCardInf.do");
        params.addBodyParameter("bankCardNo", bkno);


        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("tag", "xianzhi银行卡" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respCode") == 0) {
                        // "01" from the server disables the code button and shows the debit-card
                        // message; any other flag enables it unless a countdown runs.
                        debit = jsonObject.optString("dcflag").equals("01");
                        if (debit) {
                            bt_getyanzhengma.setEnabled(false);
                            T.ss("借记卡不支持此操作，请使用信用卡进行此操作");

                        } else {
                            // While a countdown runs the button stays disabled, and the timer's
                            // onFinish re-enables it, using debit.
                            bt_getyanzhengma.setEnabled(countDownTimer == null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

}
