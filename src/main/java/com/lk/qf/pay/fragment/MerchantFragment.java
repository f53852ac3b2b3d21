/*
 * Builds the merchant "mine" page: account name, balance, weekday and app version, plus status
 * labels for real-name checks, settlement-card binding and face verification. Taps on the page
 * rows lead to other screens. Data comes in through several asynchronous posts. The user-info
 * posts copy the server's status fields into static User fields and then send message 10 to
 * handler1, which rewrites the labels. The balance post sends message 1, and the tip post sends
 * message 2, which opens a dialog whose confirm button starts the share-URL request and then the
 * share sheet. Face verification runs the AuthBuilder SDK and keeps its JSON result and outcome in
 * fields. It then uploads them with sendRenlianYanzheng, which refreshes the user info when the
 * server answers. onCreateView must inflate layoutView before any view lookup, because this
 * class's findViewById reads from that root.
 */
package com.lk.qf.pay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.lk.qf.pay.activity.AboutActivity;
import com.lk.qf.pay.activity.BindBankCardActivity;
import com.lk.qf.pay.activity.CertificationInforActivity;
import com.lk.qf.pay.activity.HelpActivity;
import com.lk.qf.pay.activity.NoticeActivity;
import com.lk.qf.pay.activity.PwdReviseActivity;
import com.lk.qf.pay.activity.RealNameAuthenticationActivity;
import com.lk.qf.pay.activity.TradeListActivity;
import com.lk.qf.pay.activity.quickpay.BankManagementActivity;
import com.lk.qf.pay.activity.quickpay.KefuActivity;
import com.lk.qf.pay.activity.quickpay.LiuchengActivity;
import com.lk.qf.pay.activity.quickpay.MyLimitActivity;
import com.lk.qf.pay.activity.quickpay.ZhangdanActivity;
import com.lk.qf.pay.beans.BasicResponse;
import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.dialog.ShareDialog;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.AppManager;
import com.lk.qf.pay.tool.AppUpdateUtil;
import com.lk.qf.pay.tool.Logger;
import com.lk.qf.pay.tool.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pull.PullToRefreshLayout;
import com.zc.wallet.pay.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for every row wired in initViews and for the buttons of the share
 * dialog. It is also the pull-to-refresh listener, and both pull gestures just re-query user info.
 */
public class MerchantFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Root view inflated in onCreateView; the findViewById override below searches only inside it,
     * so a lookup before onCreateView throws NullPointerException.
     */
    private View layoutView;
    private TextView tv_username, tv_mine_user, tv_renlianrz;
    private Dialog mShareDialog;
    private TextView mine_version_text, tv_time;
    private TextView mine_account_text, tv_account, tv_cardnum, tv_status;
    private TextView kuaijie_bankcard;
    private TextView mine_zhangdan;
    /**
     * Balance text as returned by queryMerBalance; written in getmoney just before message 1,
     * which reads it in handler1.
     */
    private String money;
    private String url;
    private TextView tv_balance, tv_name;
    /**
     * Share link set from qrUrl in getfenxiang right before showShare, which uses it for the title
     * link, content link and site URL.
     */
    String shareUrl;
    /**
     * Holds the tip dialog built for message 2 so that both button listeners can dismiss it; it is
     * assigned before show(), so it is set before any button can be pressed.
     */
    protected Dialog alertDialog;
    /**
     * Title and body of the sharing tip; getSystemTip fills both before sending message 2, so the
     * dialog never reads values from an earlier request.
     */
    private String tipMarke, tipText;
    private ImageView image_shuax;
    private String image;
    /**
     * Raw JSON text from a successful face check; sendRenlianYanzheng parses it again to copy the
     * identity fields into its upload.
     */
    private String result;

    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * fragment. Network callbacks send it bare codes: 1 shows the balance, 2 shows the sharing tip
     * dialog and 10 refreshes the three status labels. Any other code is ignored.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Label reads "account balance:" followed by the string exactly as the server
                    // sent it; no number formatting is applied.
                    tv_balance.setText("账户余额:" + money);
                    break;
                case 2:
                    // "Continue sharing" dismisses the dialog and requests the share URL; "not
                    // now" only dismisses it.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                            getActivity());
                    alertBuilder.setTitle(tipMarke);
                    alertBuilder.setMessage(tipText);
                    alertBuilder.setPositiveButton("继续分享",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    alertDialog.dismiss();
                                    getfenxiang();
                                }
                            });
                    alertBuilder.setNegativeButton("暂不分享",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog = alertBuilder.create();
                    alertDialog.show();
                    break;

                // Repeats the status mapping of initViews so the labels follow new User values
                // after a refresh without recreating the view; keep the two copies in step.
                case 10:
                    System.out.println("refresh-------status");
                    // uStatus 0 is unverified, 1 under review, 2 normal and 3 rejected; any other
                    // value leaves the previous label text in place.
                    if (User.uStatus == 0) {
                        tv_status.setText("未认证");
                    } else if (User.uStatus == 1) {
                        tv_status.setText("审核中");
                    } else if (User.uStatus == 2) {
                        tv_status.setText("正常");
                    } else if (User.uStatus == 3) {
                        tv_status.setText("未通过");
                    }
                    // Card status 1 and 2 both read "normal", 0 reads "not bound" and 3 reads
                    // "review failed".
                    if (User.cardBundingStatus == 2) {
                        tv_cardnum.setText("正常");
                    } else if (User.cardBundingStatus == 0) {
                        tv_cardnum.setText("未绑定");
                    } else if (User.cardBundingStatus == 1) {
                        tv_cardnum.setText("正常");
                    } else if (User.cardBundingStatus == 3) {
                        tv_cardnum.setText("审核未通过");
                    }
                    // Face status is a string here, "0", "1" or "2", unlike the integer codes
                    // above; equals is called on the field, so the field must be non-null when
                    // this runs.
                    if (User.policeIdentifystatus.equals("0")) {
                        tv_renlianrz.setText("未认证");
                    } else if (User.policeIdentifystatus.equals("1")) {
                        tv_renlianrz.setText("正常");
                    } else if (User.policeIdentifystatus.equals("2")) {
                        tv_renlianrz.setText("未通过");
                    }
                    break;
            }
        }
    };
    private String[] terminalNo = new String[]{};
    private String[] terminalType = new String[]{};
    /**
     * Outcome sent to liveAuth.do: "0" after the SDK reports success, "2" after failure. Only when
     * it is not "2" does the upload carry the identity fields.
     */
    private String liveAuthStatus = "";
    /**
     * Key handed to AuthBuilder together with urlNotify each time face verification starts.
     */
    private String authKey = "YOUR_AUTH_KEY";
    /**
     * Notification endpoint under ROOT_URL that is given to the face SDK for its server-side
     * result callback.
     */
    private String urlNotify = Urls.ROOT_URL + "notifyUrl/ZmhrNotify.json";

    /**
     * Order matters: the inflate must come first, because findViewById and initViews both read
     * layoutView. getUserInfo starts a blocking request, and initViews then fills the labels from
     * whatever User holds now. The fresh values arrive later through message 10.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_merchant, container, false);
        PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        getUserInfo();
        initViews();
        return layoutView;
    }

    /**
     * Factory used instead of the constructor; it returns a fresh instance with no arguments.
     */
    public static BaseFragment newInstance() {
        return new MerchantFragment();
    }

    /**
     * Attaches this fragment as listener to every tappable row, then sets up the text views and
     * sets their first values from the static User fields.
     */
    private void initViews() {
        layoutView.findViewById(R.id.liucheng).setOnClickListener(this);
        layoutView.findViewById(R.id.mianburenzheng).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_zhangdan).setOnClickListener(this);
        layoutView.findViewById(R.id.mybankcard_limit).setOnClickListener(this);
        layoutView.findViewById(R.id.xiaoxi).setOnClickListener(this);
        layoutView.findViewById(R.id.kuaijie_bankcard).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_account_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_safe_text).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_jiesuan_text).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_share_text).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_help_text).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_contact_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_contact_layout1).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_version_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.mine_about_text).setOnClickListener(this);
        layoutView.findViewById(R.id.layout_mine_account_safe_quit).setOnClickListener(this);
        mine_account_text = (TextView) layoutView.findViewById(R.id.mine_account_text);
        tv_renlianrz = (TextView) layoutView.findViewById(R.id.cer_contact_text1);
        // The combined label checks in order: both codes 2 gives "normal", then any 0 gives
        // "unverified", then any 1 gives "under review", then any 3 gives "rejected". Example:
        // uStatus 2 and card 1 fails the first two checks and lands on "under review". uStatus 3
        // and card 0 shows "unverified", because the 0 check comes first.
        if (User.uStatus == 2 && User.cardBundingStatus == 2) {
            mine_account_text.setText("正常");
        } else if (User.uStatus == 0 || User.cardBundingStatus == 0) {
            mine_account_text.setText("未认证");
        } else if (User.uStatus == 1 || User.cardBundingStatus == 1) {
            mine_account_text.setText("审核中");
        } else if (User.uStatus == 3 || User.cardBundingStatus == 3) {
            mine_account_text.setText("审核未通过");
        }

        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_mine_user = (TextView) findViewById(R.id.tv_mine_user);
        mine_version_text = (TextView) findViewById(R.id.mine_version_text);
        // Prefixes the version name with "V"; if getVersion fails it returns "" and the label
        // reads just "V".
        mine_version_text.setText("V" + getVersion());
        tv_mine_user.setText(User.uAccount);
        layoutView.findViewById(R.id.tv_balance).setOnClickListener(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(getWeek());
        tv_username.setText(User.uName);
        findViewById(R.id.cer_bankcard_modify_layout).setOnClickListener(this);
        findViewById(R.id.cer_contact_layout).setOnClickListener(this);
        findViewById(R.id.cer_bankcard_layout).setOnClickListener(this);
        tv_cardnum = (TextView) findViewById(R.id.cer_bankcardnum_text);
        tv_status = (TextView) findViewById(R.id.cer_contact_text);
        // Same mapping as handler case 10, applied once at view creation.
        if (User.uStatus == 0) {
            tv_status.setText("未认证");
        } else if (User.uStatus == 1) {
            tv_status.setText("审核中");
        } else if (User.uStatus == 2) {
            tv_status.setText("正常");
        } else if (User.uStatus == 3) {
            tv_status.setText("未通过");
        }
        if (User.cardBundingStatus == 2) {
            tv_cardnum.setText("正常");
        } else if (User.cardBundingStatus == 0) {
            tv_cardnum.setText("未绑定");
        } else if (User.cardBundingStatus == 1) {
            tv_cardnum.setText("正常");
        } else if (User.cardBundingStatus == 3) {
            tv_cardnum.setText("审核未通过");
        }
        if (User.policeIdentifystatus.equals("0")) {
            tv_renlianrz.setText("未认证");
        } else if (User.policeIdentifystatus.equals("1")) {
            tv_renlianrz.setText("正常");
        } else if (User.policeIdentifystatus.equals("2")) {
            tv_renlianrz.setText("未通过");
        }
    }

    /**
     * Reads versionName of this package from PackageManager. Any exception is printed and an empty
     * string is returned instead.
     */
    private String getVersion() {
        String versionName = "";
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Shows a non-cancelable "please wait" dialog and posts the account mobile number to the
     * user-info endpoint. onFinish closes the dialog after either outcome. A reply code of
     * "000000" updates User and the labels, any other code shows RSPMSG, and a network failure
     * shows a "network error" toast.
     */
    private void getUserInfo() {
        dialog = new MDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setText("请稍后...");
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("custMobile", User.uAccount);
        MyHttpClient.post(getActivity(), Urls.GET_USER_INFO, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                if (responseBody != null) {
                    Logger.json(new String(responseBody));
                    try {
                        // The reply carries its fields inside a REP_BODY object; getJSONObject and
                        // getString throw JSONException when a key is missing, and the catch below
                        // then skips every update.
                        JSONObject json = new JSONObject(new String(responseBody)).getJSONObject("REP_BODY");
                        if (json.getString("RSPCOD").equals("000000")) {
                            // optInt yields 0 and optString yields "" for missing keys, so an
                            // absent status field reads as code 0, "unverified" or "not bound".
                            User.cardNum = json.optInt("cardNum");
                            User.termNum = json.optInt("termNum");
                            User.uStatus = json.optInt("custStatus");
                            User.cardBundingStatus = json.optInt("cardBundingStatus");
                            User.userQrPayStatus = json.optString("userQrPayStatus");
                            User.auditIdea = json.optString("auditIdea");
                            User.policeIdentifystatus = json.optString("policeIdentifystatus");


                            System.out.println("==========================================================hakdaku");
                            checkStates();
                        } else {
                            showDialog(json.getString("RSPMSG"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs after success and failure alike, so the blocking dialog from getUserInfo is
            // closed in both cases.
            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                com.lk.qf.pay.tool.T.showCustomeShort(getActivity(), "网络错误");
            }
        });
    }

    /**
     * Each time the fragment resumes, for example on return from a screen it opened, status and
     * balance are re-queried. getUserInfo1 is used so no blocking dialog appears.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("tag", "返回来了------------------------------");
        getUserInfo1();
        getmoney();
    }

    /**
     * Shows an error-style dialog with a custom layout; its single button opens mclass, with the
     * given Intent action if one was passed, and then closes the dialog.
     */
    private void showDialog(String title, final String str, final Class<?> mclass, final String action) {
        // This local dialog shadows the alertDialog field; the button listener dismisses this one,
        // not the tip dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The layout is set on the window only after show(), because AlertDialog installs its own
        // layout when first shown and would replace content set earlier.
        window.setContentView(R.layout.dialog_erro);
        window.findViewById(R.id.bt_erro).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (action == null) {
                    startActivity(new Intent(getActivity(), mclass));
                } else {
                    startActivity(new Intent(getActivity(), mclass).setAction(action));
                }
                alertDialog.dismiss();
            }
        });
        TextView tv_erro = (TextView) window.findViewById(R.id.tv_erro_msg);
        tv_erro.setText(str);
        TextView tv_erro_title = (TextView) window.findViewById(R.id.tv_dialog_erro_title);
        tv_erro_title.setText(title);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cer_contact_layout:// 修改身份证
                // Identity under review or normal cannot be changed. Rejected shows the audit
                // reason with a button back to the real-name screen, and any other code opens that
                // screen directly.
                if (User.uStatus == 1 || User.uStatus == 2) {
                    Toast.makeText(getActivity().getApplicationContext(), "当前状态不可更改", Toast.LENGTH_SHORT).show();
                } else if (User.uStatus == 3) {
                    showDialog("提示", "实名认证未通过:" + User.auditIdea + ",请继续认证", RealNameAuthenticationActivity.class, null);
                } else {
                    startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
                }
                break;
            case R.id.cer_bankcard_layout:// 绑定银行卡
                // Binding needs real-name status other than 0 or 3; it is then allowed only for
                // card status 0 or 3. Statuses 1 and 2 get the "cannot change now" toast.
                if (User.uStatus == 0 || User.uStatus == 3) {
                    Toast.makeText(getActivity().getApplicationContext(), "请先实名认证", Toast.LENGTH_SHORT).show();
                } else if (User.cardBundingStatus == 0 || User.cardBundingStatus == 3) {
                    startActivity(new Intent(getActivity(), BindBankCardActivity.class).setAction("绑定银行卡"));
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "当前状态不可更改", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cer_bankcard_modify_layout:// 修改银行卡
                // Only card status 2 may be modified; the same binding activity is opened but with
                // the modify action string.
                if (User.cardBundingStatus == 2) {
                    startActivity(new Intent(getActivity(), BindBankCardActivity.class).setAction("修改银行卡"));
                } else {
                    com.lk.qf.pay.tool.T.ss("请绑定银行卡！");
                }
                break;

            case R.id.mine_contact_layout:// 客服中心
                startActivity(new Intent(getActivity(), KefuActivity.class));
                break;

            case R.id.xiaoxi:
                Intent intent = new Intent();
                intent.setClass(getActivity(), NoticeActivity.class);
                startActivity(intent);
                break;
            // The share dialog's weixin button is wired to this listener in share(), so this case
            // fetches the share URL.
            case R.id.weixin:
                getfenxiang();
                break;
            case R.id.tv_balance:
                startActivity(new Intent(getActivity(), ZhangdanActivity.class));
                break;

            // Face verification needs a passed or pending real-name check (not 0 or 3), and a face
            // status other than "1". A fresh id from "demo_" plus the current millisecond time
            // serves as both the SDK request id and the user id.
            case R.id.mianburenzheng:
                if (User.uStatus == 0 || User.uStatus == 3) {
                    Toast.makeText(getActivity().getApplicationContext(), "请先实名认证", Toast.LENGTH_SHORT).show();
                    return;
                } else if (User.policeIdentifystatus.equals("1")) {
                    Toast.makeText(getActivity().getApplicationContext(), "当前状态不可更改", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String id = "demo_" + new Date().getTime();
                    // Success (ret_code "000000") keeps the full text and sets status "0".
                    // Anything else sets "2" and toasts ret_msg. Both paths upload, so the server
                    // also records failures. Text that is not JSON throws, is caught, and nothing
                    // is sent.
                    final AuthBuilder mAuthBuilder = new AuthBuilder(id, authKey, urlNotify, new OnResultListener() {
                        @Override
                        public void onResult(String text) {
                            Log.e("tag", "result:" + text); // 可用于获取认证结果
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(text);
                                if (jsonObject.optString("ret_code").equals("000000")) {
                                    result = text;
                                    liveAuthStatus = "0";
                                    sendRenlianYanzheng();
                                } else {
                                    liveAuthStatus = "2";
                                    com.lk.qf.pay.tool.T.ss(jsonObject.optString("ret_msg"));
                                    sendRenlianYanzheng();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    mAuthBuilder.setUserId(id); // 用户标识
                    // Launches the SDK's capture screen from the host activity; the listener above
                    // fires later with the outcome.
                    mAuthBuilder.faceAuth(getActivity());
                }
                break;
            case R.id.kuaijie_bankcard:
                startActivity(new Intent(getActivity(), BankManagementActivity.class));
                break;
            case R.id.liucheng:
                startActivity(new Intent(getActivity(), LiuchengActivity.class));

                break;
            case R.id.mybankcard_limit:
                startActivity(new Intent(getActivity(), MyLimitActivity.class));
                break;
            case R.id.mine_zhangdan:
                startActivity(new Intent(getActivity(), ZhangdanActivity.class));
                break;
            // getUserInfo runs asynchronously, so checkStates and the dialog below use the User
            // values already held. The fresh values reach the labels later through message 10.
            case R.id.mine_account_layout:// 账户状态
                getUserInfo();
                checkStates();
                if (User.uStatus != 2) {
                    showdailog(User.uStatus, User.cardBundingStatus);
                }
                break;
            case R.id.mine_contact_layout1:// 联系我们
                dialTelephone();
                break;
            case R.id.mine_jiesuan_text:// 结算记录
                // A card count of 0 blocks settlement records; otherwise the list opens only when
                // the application's chechStatus returns true.
                if (User.cardNum == 0) {
                    com.lk.qf.pay.tool.T.ss("请先绑定银行卡");
                    return;
                }
                if (MApplication.mApplicationContext.chechStatus()) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), TradeListActivity.class);
                    startActivity(intent1);
                }
                break;
            // Sharing starts with the server tip; the tip dialog's confirm button then leads to
            // getfenxiang and the share sheet.
            case R.id.mine_share_text:
                getSystemTip();
                break;
            case R.id.mine_help_text:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.mine_safe_text:// 账户安全
                // Opens the password screen with action "1".
                Intent pwd = new Intent(getActivity(), PwdReviseActivity.class).setAction("1");
                startActivity(pwd);
                break;
            case R.id.mine_version_layout:// 版本更新
                checkUpdate();
                break;
            case R.id.mine_about_text:// 关于我们
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.layout_mine_account_safe_quit:// 退出
                goQuit();
                break;
            case R.id.more_share_text:
                getfenxiang();
                break;

        }
    }

    // 控制账户状态
    private void checkStates() {
        // Sends message 10 instead of touching views directly, so the label update always runs on
        // handler1's thread.
        handler1.sendEmptyMessage(10);
    }

    /**
     * Asks for confirmation before exiting; confirming hands the current activity to AppManager's
     * AppExit, and cancelling only closes the dialog.
     */
    private void goQuit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您确定要退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                AppManager.getAppManager().AppExit(getActivity());

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    // 升级
    private void checkUpdate() {
        PackageInfo pkg = null;
        try {
            pkg = getActivity().getPackageManager().getPackageInfo(getActivity().getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String appName = pkg.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();

        System.out.println("=========================================>>>>" + appName);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appName", appName);
        MyHttpClient.post(getActivity(), Urls.CHECK_UPDATE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.json(new String(responseBody));
                try {
                    // BasicResponse parses the raw bytes; getResult may throw JSONException, which
                    // the catch below prints.
                    final BasicResponse response = new BasicResponse(responseBody, getActivity()).getResult();
                    if (response.isSuccess()) {// 成功
                        String status = response.getJsonBody().optString("checkState");
                        if (status.equals("0")) {
                            com.lk.qf.pay.tool.T.ss("已经是最新版本");
                        } else if (status.equals("1")) {
                            String note = response.getJsonBody().optString("fileDesc");
                            String url = response.getJsonBody().optString("fileUrl");
                            AppUpdateUtil update = new AppUpdateUtil(getActivity(), url);
                            update.showUpdateNoticeDialog(note);
                        } else if (status.equals("2")) {
                            String note = response.getJsonBody().optString("fileDesc");
                            String url = response.getJsonBody().optString("fileUrl");
                            AppUpdateUtil update = new AppUpdateUtil(getActivity(), url);
                            update.showUpdateNoticeDialog(note);
                        }
                    } else {
                        com.lk.qf.pay.tool.T.ss("更新失败！！！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast appends the failure's message text to "network error:".
                com.lk.qf.pay.tool.T.ss("网络错误:" + error.getMessage());
            }
        });
    }

    /**
     * Builds the message from both codes, identity first and card second. Example: personStatus 1
     * and cardStatus 0 give "ID under review, settlement card not bound". Combinations outside 0,
     * 1 and 3 for identity, or outside 0 to 3 for the card, leave only the title. The confirm
     * button opens the certification screen.
     */
    private void showdailog(int personStatus, int cardStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.app_name));
        if (personStatus == 0) {
            if (cardStatus == 2) {
                builder.setMessage("身份证未认证");
            } else if (cardStatus == 0) {
                builder.setMessage("身份证未认证,结算卡未绑定");
            } else if (cardStatus == 1) {
                builder.setMessage("身份证未认证,结算卡审核中");
            } else if (cardStatus == 3) {
                builder.setMessage("身份证未认证,结算卡审核未通过");
            }
        } else if (personStatus == 1) {
            if (cardStatus == 2) {
                builder.setMessage("身份证审核中");
            } else if (cardStatus == 0) {
                builder.setMessage("身份证审核中,结算卡未绑定");
            } else if (cardStatus == 1) {
                builder.setMessage("身份证审核中,结算卡审核中");
            } else if (cardStatus == 3) {
                builder.setMessage("身份证审核中,结算卡审核未通过");
            }
        } else if (personStatus == 3) {
            if (cardStatus == 2) {
                builder.setMessage("身份证审核未通过");
            } else if (cardStatus == 0) {
                builder.setMessage("身份证审核未通过,结算卡未绑定");
            } else if (cardStatus == 1) {
                builder.setMessage("身份证审核未通过,结算卡审核中");
            } else if (cardStatus == 3) {
                builder.setMessage("身份证审核未通过,结算卡审核未通过");
            }
        }

        builder.setPositiveButton("认证", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                startActivity(new Intent(getActivity(), CertificationInforActivity.class));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Generic lookup inside layoutView; T is inferred from the assignment target, so callers need
     * no cast. It works only after onCreateView has set layoutView.
     */
    public <T extends View> T findViewById(int id) {
        return layoutView.findViewById(id);
    }

    /**
     * Shows the hotline number in a confirm dialog; only the positive button goes on to call().
     */
    private void dialTelephone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("服务热线：4000000000");
        builder.setPositiveButton("拨打客服电话", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                call();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private void call() {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_DIAL);
        it.setData(Uri.parse("tel:4000000000"));
        startActivity(it);
    }

    /**
     * Creates the share dialog once and reuses it on later calls. Click listeners are set again
     * after each show(), and all of them route to onClick.
     */
    private void share() {
        if (mShareDialog == null) {
            mShareDialog = ShareDialog.shareDialog(getActivity());
        }
        mShareDialog.show();

        mShareDialog.findViewById(R.id.friend).setOnClickListener(this);
        mShareDialog.findViewById(R.id.weixin).setOnClickListener(this);
        mShareDialog.findViewById(R.id.sina).setOnClickListener(this);
        mShareDialog.findViewById(R.id.qq).setOnClickListener(this);
    }

    /**
     * Posts userId to the balance endpoint through xUtils. A respCode of 0 stores the balance and
     * sends message 1; errors are only logged.
     */
    public void getmoney() {
        RequestParams params = new RequestParams(Urls.ROOT_URL + "settle/queryMerBalance.json");
        params.addBodyParameter("userId", User.uId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("tag", ex.toString() + "===========");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    Log.e("tag", response.toString() + "余额的数据==============");
                    // optInt also converts numeric strings, so a respCode of "000000" counts as 0
                    // here; a missing respCode also yields 0.
                    if (jsonObject.optInt("respCode") == 0) {
                        money = jsonObject.optString("balance");
                        handler1.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts custId to ask for the merchant's share link. respCode 0 stores qrUrl and opens the
     * share sheet. A reply that is not JSON toasts "request failed", and network errors are only
     * logged.
     */
    public void getfenxiang() {
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/merShareQRUrl.do");
        params.addBodyParameter("custId", User.uId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("tag", ex.toString() + "===========");

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                try {
                    Log.e("tag", response.toString() + "计算数据==============");
                    jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("respCode") == 0) {
                        shareUrl = jsonObject.optString("qrUrl");
                        showShare();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    com.lk.qf.pay.tool.T.ss("网络请求失败");
                }

            }
        });
    }

    // 人脸识别
    public void sendRenlianYanzheng() {
        RequestParams params = new RequestParams(Urls.ROOT_URL + "liveAuth.do");
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            params.addBodyParameter("custId", User.uId);
            params.addBodyParameter("liveAuthStatus", liveAuthStatus);
            if (!liveAuthStatus.equals("2")) {
                JSONObject jsonObject = new JSONObject(result);
                params.addBodyParameter("addr_card", jsonObject.optString("addr_card"));
                params.addBodyParameter("be_idcard", jsonObject.optString("be_idcard"));
                params.addBodyParameter("date_birthday", jsonObject.optString("date_birthday"));
                params.addBodyParameter("flag_sex", jsonObject.optString("flag_sex"));
                params.addBodyParameter("id_name", jsonObject.optString("id_name"));
                params.addBodyParameter("id_no", jsonObject.optString("id_no"));
                params.addBodyParameter("result_auth", jsonObject.optString("result_auth"));
                params.addBodyParameter("ret_code", jsonObject.optString("ret_code"));
                params.addBodyParameter("ret_msg", jsonObject.optString("ret_msg"));
                params.addBodyParameter("start_card", jsonObject.optString("start_card"));
                params.addBodyParameter("state_id", jsonObject.optString("state_id"));
                // The four image URLs are percent-encoded as UTF-8 before sending, so for example
                // "a b/c" becomes "a+b%2Fc".
                params.addBodyParameter("url_backcard", URLEncoder.encode(jsonObject.optString("url_backcard"), "utf-8"));
                params.addBodyParameter("url_frontcard", URLEncoder.encode(jsonObject.optString("url_frontcard"), "utf-8"));
                params.addBodyParameter("url_photoget", URLEncoder.encode(jsonObject.optString("url_photoget"), "utf-8"));
                params.addBodyParameter("url_photoliving", URLEncoder.encode(jsonObject.optString("url_photoliving"), "utf-8"));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("tag", "人脸识别接口报错了" + ex.toString());

            }

            @Override
            public void onFinished() {


            }

            // Shows respDesc whatever the code, then re-queries user info so the face-verification
            // label reflects the server's new state.
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                Log.e("tag", "提交成功" + response.toString());
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("respCode") == 0) {
                        com.lk.qf.pay.tool.T.ss(jsonObject.optString("respDesc"));

                    } else {
                        com.lk.qf.pay.tool.T.ss(jsonObject.optString("respDesc"));

                    }
                    getUserInfo1();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calendar numbers days from SUNDAY = 1 to SATURDAY = 7 in the default time zone. Each maps to
     * its Chinese weekday name, so a WEDNESDAY value of 4 gives "星期三". The default branch leaves
     * the result empty.
     */
    public static String getWeek() {	    // 获得周几
        int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String s = "";
        switch (i) {
            case Calendar.SUNDAY:
                s = "星期日";
                break;
            case Calendar.MONDAY:
                s = "星期一";

                break;
            case Calendar.TUESDAY:
                s = "星期二";
                break;
            case Calendar.WEDNESDAY:
                s = "星期三";
                break;
            case Calendar.THURSDAY:
                s = "星期四";
                break;
            case Calendar.FRIDAY:
                s = "星期五";
                break;
            case Calendar.SATURDAY:
                s = "星期六";
                break;

            default:
                break;
        }

        return s;
    }

    /**
     * Same request and User updates as getUserInfo, but without the wait dialog. A non-"000000"
     * reply is silently ignored, and message 10 is sent directly.
     */
    private void getUserInfo1() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("custMobile", User.uAccount);
        MyHttpClient.post(getActivity(), Urls.GET_USER_INFO, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    Logger.json(new String(responseBody));
                    try {
                        JSONObject json = new JSONObject(new String(responseBody)).getJSONObject("REP_BODY");
                        if (json.getString("RSPCOD").equals("000000")) {
                            User.cardNum = json.optInt("cardNum");
                            User.termNum = json.optInt("termNum");
                            User.uStatus = json.optInt("custStatus");
                            User.cardBundingStatus = json.optInt("cardBundingStatus");
                            User.userQrPayStatus = json.optString("userQrPayStatus");
                            User.auditIdea = json.optString("auditIdea");
                            User.policeIdentifystatus = json.optString("policeIdentifystatus");

                            System.out.println("==========================================================hakdaku");
                            handler1.sendEmptyMessage(10);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                com.lk.qf.pay.tool.T.showCustomeShort(getActivity(), "网络错误");
            }
        });
    }

    /**
     * A main-thread Handler waits 3000 ms, starts getUserInfo1 and marks the refresh finished at
     * once. The spinner therefore stops before the network reply arrives.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getUserInfo1();
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Same as onRefresh: after 3000 ms the user info is re-queried and the load-more footer is
     * closed with SUCCEED.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getUserInfo1();
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

            }
        }.sendEmptyMessageDelayed(0, 3000);

    }

    /**
     * Fills a ShareSDK OnekeyShare with fixed title, text, image and comment. shareUrl is used as
     * the title link, content link and site URL, so getfenxiang must set it first.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("神州码");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本
        oks.setText("我在用神州码赚钱，快来一起玩哈！");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://share.example/app/images/szm_android.png");
        // The link carried by the share itself, the same value as the title link.
        oks.setUrl(shareUrl);
        // comment是对这条分享的评论
        oks.setComment("神州码，赚钱神器！");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareUrl);

        // 启动分享GUI
        oks.show(getActivity());

    }

    /**
     * Asks the server for tip number "0002". Here respCode is compared as the string "000000",
     * unlike the numeric check in getmoney. Success stores the title and text and sends message 2;
     * errors are only logged.
     */
    public void getSystemTip() {
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/getSystemTip.do");
        params.addBodyParameter("tipNo", "0002");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("tag", ex.toString());

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {
                Log.e("tag", "获取显示的消息" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("respCode").equals("000000")) {
                        tipMarke = jsonObject.optString("tipMarke");
                        tipText = jsonObject.optString("tipText");
                        handler1.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

}
