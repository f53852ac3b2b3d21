/*
 * Fetches the current user's per-payment and daily limits for four channels and shows them in
 * eight text views. onCreate binds the views and the back button, then getfeilv posts the user id.
 * The response's "tx", "qp", "wx" and "zfb" objects each supply a "once" and a "day" string, which
 * are stored in fields. A Handler message with what 2 then copies those eight fields into the
 * views, so the fields must be assigned before the message is sent.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyLimitActivity extends Activity{

    Button top_back;

	private TextView shuaka_q;
	private TextView shuaka_vip;
	private TextView weixin_q;
	private TextView weixin_vip;
	private TextView zhifubao_q;
	private TextView zhifubao_vip;
	private TextView kuaijie_q;
	private TextView kuaijie_vip;
	private TextView tv_type;
	private TextView tv_time;
	private String wxRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylimit);
		top_back= (Button) findViewById(R.id.top_back);
		shuaka_q=(TextView) findViewById(R.id.shuaka_q);
		shuaka_vip=(TextView) findViewById(R.id.shuaka_vip);
		weixin_q=(TextView) findViewById(R.id.weixin_q);
		weixin_vip=(TextView) findViewById(R.id.weixin_vip);
		zhifubao_q=(TextView) findViewById(R.id.zfb_q);
		zhifubao_vip=(TextView) findViewById(R.id.zfb_vip);
		kuaijie_q=(TextView) findViewById(R.id.kuaijie_q);
		kuaijie_vip=(TextView) findViewById(R.id.kuaijie_vip);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs after every view is bound, because the handler later writes to those views.
		getfeilv();
	}

	/**
	 * Created along with the activity instance, so it uses the Looper of the thread that builds
	 * the activity; message code 2 is the only one it reacts to.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Each "_q" view gets a "once" value and each "_vip" view the matching "day"
				// value; for example, tx's once goes to shuaka_q and its day goes to shuaka_vip.
				weixin_q.setText(wxRate);
				zhifubao_q.setText(zfbRate);
				kuaijie_q.setText(qpRate);
				weixin_vip.setText(wxRate1);
				zhifubao_vip.setText(zfbRate1);
				kuaijie_vip.setText(qpRate1);
				shuaka_q.setText(tx);
				shuaka_vip.setText(tx1);
				break;
			}
		}
	};
	protected String qpRate;
	protected String zfbRate;
	protected String tx;
	protected String qpRate1;
	protected String wxRate1;
	protected String zfbRate1;
	protected String tx1;

	public void getfeilv() {
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryPayLimit.do");
		// The user id is read from User.uId at the moment of the call.
		params.addBodyParameter("custId", User.uId);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag", result.toString() + "费率的数据==============");
					JSONObject jsonObject = new JSONObject(result);
					// optInt gives 0 for a missing code; any other code skips the block without
					// any message to the user.
					if (jsonObject.optInt("respCode") == 0) {
						JSONObject jsonObject1 = jsonObject.optJSONObject("tx");
						tx=jsonObject1.optString("once");
						tx1=jsonObject1.optString("day");
						JSONObject jsonObject2 = jsonObject.optJSONObject("qp");
						qpRate=jsonObject2.optString("once");
						qpRate1=jsonObject2.optString("day");
						JSONObject jsonObject3 = jsonObject.optJSONObject("wx");
						wxRate = jsonObject3.optString("once");
						wxRate1 = jsonObject3.optString("day");
						JSONObject jsonObject4 = jsonObject.optJSONObject("zfb");
						zfbRate=jsonObject4.optString("once");
						zfbRate1=jsonObject4.optString("day");

						// Sent after all eight assignments, so the handler reads the complete set
						// from this response.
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
