/*
 * Shows the current user's feedback messages in a list. onCreate binds the list to an
 * XiaoxiAdapter that reads the same feedbackList instance, then calls getfankui once. That call
 * posts the user id with xUtils and appends one XiaoxiInfor per element of the response's data
 * array to the list, then asks the adapter to redraw. Entries are only ever added, so a second
 * call would extend the list rather than replace it.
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

public class XiaoxiActivity extends Activity{
    Button   bt_back;
    ListView listView;
    XiaoxiAdapter   adapter;
    
    /**
     * Shared by reference with the adapter, so rows appear only after this list is changed and
     * notifyDataSetChanged is called.
     */
    List<XiaoxiInfor>  feedbackList = new ArrayList<XiaoxiInfor>();
    
    Handler handler = new Handler() {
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
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        
        listView = (ListView) findViewById(R.id.listview);
        bt_back = (Button) findViewById(R.id.bt_back);
        
        bt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        
        // the adapter shows dialogs, so it needs the activity as context
        adapter = new XiaoxiAdapter(this, feedbackList);
        listView.setAdapter(adapter);
        
        getfankui();
    }
    
	/**
	 * Requests the feedback entries for User.uId. A network failure shows a network-error toast
	 * and leaves the list unchanged. A malformed response or missing key stops parsing at that
	 * element and shows a request-failed toast; elements parsed before it stay in the list, but no
	 * refresh is triggered from the catch.
	 */
	public void getfankui(){
		
		RequestParams params=new RequestParams(Urls.ROOT_URL+"merService/feedback/queryFeedbackInf.do");
		params.addBodyParameter("custId", User.uId);
		x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
            }

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				Log.e("tag", throwable.toString() + "===========");
				T.ss("网络错误");
			}

			@Override
			public void onFinished() {
				

			}

			@Override
			public void onSuccess(String json) {
				try {
					Log.e("tag", json.toString() + "数据==============");
					JSONObject jsonbject = new JSONObject(json);
					JSONArray jsonArray = jsonbject.getJSONArray("data");
					
					for (int i= 0;i<jsonArray.length(); i++) {
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						Log.e("tag", jsonObject.toString()+"第1次进来");
						XiaoxiInfor xiaoxiInfor=new XiaoxiInfor();
						
						xiaoxiInfor.setFeedbackMessage(jsonObject.getString("feedbackMessage"));
						xiaoxiInfor.setMessageStatus(jsonObject.getString("messageStatus"));
						// answerMessage is read only for status "1", so entries with any other
						// status keep a null answer; getString throws if a status-1 element lacks
						// that key.
						if (jsonObject.getString("messageStatus").equals("1")) {
							xiaoxiInfor.setAnswerMessage(jsonObject.getString("answerMessage"));
						}
						xiaoxiInfor.setFeedbackTime(jsonObject.getString("feedbackTime"));
						
						feedbackList.add(xiaoxiInfor);
					}
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(1);
					
				} catch (JSONException e) {
					e.printStackTrace();
					T.ss("请求失败");
				}

			}
		
		});
	}
    
}
