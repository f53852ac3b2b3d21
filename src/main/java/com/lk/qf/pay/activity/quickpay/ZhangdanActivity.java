/*
 * Lists the user's quick-pay orders page by page and lets the user file a withdrawal request.
 * getinfor posts custId, start and a pageSize of 20, shows a loading dialog until the request
 * ends, and appends one Tinfor per element of the response's data array to appInfos, which the
 * TinforAdapter reads by reference. The More link advances pageIndex before fetching, so later
 * pages are added below earlier ones, and onError steps the index back so the same page can be
 * requested again. totixian is independent and only reports the server's respDesc.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhangdanActivity extends Activity implements View.OnClickListener {
    TinforAdapter adapter;
    TextView      more;
    Button        bt_back;
    Button        bt_add;
    Button        bt_sure;
    /**
     * Replaced by a new dialog on every getinfor call and dismissed in that request's onFinished.
     */
    private MDialog       dialog;
    /**
     * Copied from User.uId once in onCreate, so a later change to User.uId does not reach the
     * paging requests.
     */
    private String        custId;
    private ListView      listView;
    private List<Tinfor> appInfos = new ArrayList<Tinfor>();

    Handler       handler  = new Handler() {
                               public void sendMessageAtTime(Message msg) {
                                   switch (msg.what) {
                                   case 1:
                                	   adapter.notifyDataSetChanged();
                                       break;
                                   default:
                                       break;
                                   }
                               }
                           };
    /**
     * Zero-based page index: the request offset is pageIndex * 20, e.g. index 2 asks
     * for rows 40 to 59.
     */
    private int pageIndex = 0;// 请求数据的页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        custId = User.uId;
        more = (TextView) findViewById(R.id.more);
        bt_back = (Button) findViewById(R.id.bt_back);
        bt_add = (Button) findViewById(R.id.bt_add);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        listView = (ListView) findViewById(R.id.listview);
        
        bt_add.setOnClickListener(this);
        more.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        
        adapter = new TinforAdapter(getBaseContext(), appInfos);
        listView.setAdapter(adapter);
        // Loads page 0 as soon as the screen is built.
        getinfor();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.more:// 更多
            // The index is raised before the request and rolled back when the request fails.
            pageIndex++;
            getinfor();
            break;
        case R.id.bt_back:
            finish();
            break;
        case R.id.bt_add:// 提现申请
            totixian();
            break;
        default:
            break;
        }

    }

    /**
     * 提现申请
     */
    public void totixian() {
        // Posts only userId; the success and failure branches both toast respDesc, so the screen
        // itself never changes on a response, and network errors are only logged.
        RequestParams params = new RequestParams(Urls.ROOT_URL + "settle/merTxBalance.json");
        params.addBodyParameter("userId", User.uId);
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
                    Log.e("tag", json.toString() + "提现申请的数据==============");
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("respCode") == 0) {
                        T.ss(jsonObject.optString("respDesc"));
                    } else {
                        T.ss(jsonObject.optString("respDesc"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    T.ss("提现申请失败");
                }
            }

        });
    }

    /**
     * 提现记录
     */
    public void getinfor() {
        dialog = new MDialog(ZhangdanActivity.this);
        // Not cancelable, so a back press cannot dismiss it while a page loads; onFinished runs
        // after either onSuccess or onError and closes it.
        dialog.setCancelable(false);
        dialog.setText("加载中...");
        dialog.show();
        RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryOrderList.do");
        params.addBodyParameter("custId", custId);
        params.addBodyParameter("start", (pageIndex * 20) + "");
        // Must stay in step with the 20 used for start, or pages would overlap or skip rows.
        params.addBodyParameter("pageSize", "20");

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                Log.e("tag", e.toString() + "===========");
                T.ss("网络错误");
                // The guard keeps the index from going below zero when the first page fails.
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinished() {
                dialog.dismiss();

            }

            @Override
            public void onSuccess(String json) {
                try {
                    Log.e("tag", json.toString() + "提现记录的数据===========");
                    JSONObject jsonbject = new JSONObject(json);
                    JSONArray jsonArray = jsonbject.getJSONArray("data");
                    // A short or empty final page is appended as is; nothing records whether more
                    // pages exist, so More keeps fetching and an empty data array simply adds
                    // nothing.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.e("tag", jsonObject.toString() + "第1次进来");
                        Tinfor agentInfor = new Tinfor();

                        // Turns a yyyyMMdd prefix into yyyy-MM-dd; the second insert is at 7, not
                        // 6, because the first dash already shifted the text by one. payTime needs
                        // at least six characters, or insert throws
                        // StringIndexOutOfBoundsException, which is not a JSONException.
                        String dateString = jsonObject.getString("payTime");
                        StringBuffer  stringBuffer = new  StringBuffer (dateString);
                        stringBuffer.insert(4, "-");
                        stringBuffer.insert(7, "-");
                        agentInfor.setPayTime(stringBuffer.toString());

                        agentInfor.setOrderNo(jsonObject.getString("orderNo"));
                        // Codes 0, 1 and 2 are matched as single digits while processing is
                        // matched as "03"; any unmatched code is shown exactly as received.
                        if (jsonObject.getString("payStatus").equals("0")) {
                            agentInfor.setPayStatus("未支付");
                        } else  if (jsonObject.getString("payStatus").equals("1")) {
                            agentInfor.setPayStatus("支付成功");
                        } else if (jsonObject.getString("payStatus").equals("2")) {
                            agentInfor.setPayStatus("支付失败");
                        } else if (jsonObject.getString("payStatus").equals("03")) {
                            agentInfor.setPayStatus("处理中");
                        }else {
                            agentInfor.setPayStatus(jsonObject.getString("payStatus"));
                        }
                        String payOrdType = jsonObject.getString("payOrdType");
                        // Several codes map to one channel label; unlisted codes fall through and
                        // are shown as received.
                        if (payOrdType.equals("01") || payOrdType.equals("05") || payOrdType.equals("07")) {
                            agentInfor.setPayOrdType("微信");
                        } else if (payOrdType.equals("02") || payOrdType.equals("06") || payOrdType.equals("08")) {
                            agentInfor.setPayOrdType("支付宝");
                        }else if (payOrdType.equals("03")) {
                            agentInfor.setPayOrdType("银联快捷");
                        }else {
                            agentInfor.setPayOrdType(payOrdType);
                        }
                        agentInfor.setTransAmt(jsonObject.getString("transAmt"));
                        // Both agentName and userName are filled from the userName key.
                        agentInfor.setAgentName(jsonObject.getString("userName"));
                        agentInfor.setUserName(jsonObject.getString("userName"));
                        agentInfor.setqRCodeNo(jsonObject.getString("qRCodeNo"));
                        appInfos.add(agentInfor);

                    }
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    // getJSONArray and getString throw on a missing key, ending the loop at that
                    // element.
                    Log.e("tag", e.toString()+"错误信息");
                    e.printStackTrace();
                    // Records read before the bad one are shown.
                    adapter.notifyDataSetChanged();
                    T.ss("请求失败");
                }

            }
        });
    }

}
