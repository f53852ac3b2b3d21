package com.lk.qf.pay.activity;

import android.util.Log;

import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 信用卡申请: started without extras, it fetches its own link (entry "creditCard" of the advert
 * list) and shows that page.
 */
public class CreditCardWebviewActivity extends WebviewActivity2 {

	/** The extras are empty here: the title and link come from the server. */
	@Override
	protected void show(String title, String url) {
		// The title and url arguments are ignored; both come from this request.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/getAdvertList.json");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// This reply carries respCode at the top level, not REP_BODY/RSPCOD like the
					// other requests.
					if (jsonObject.optString("respCode").equals("000000")) {
						JSONObject card = jsonObject.getJSONObject("urls").getJSONObject("creditCard");
						// super.show sets the title and loads the page; calling show here would
						// start this request again.
						CreditCardWebviewActivity.super.show(card.optString("title"), card.getString("url"));
					} else {
						T.ss(jsonObject.optString("respDesc"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply without urls, creditCard or url also ends here.
					T.ss("请求失败");
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.e("tag", throwable.toString());
				T.ss("服务器请求失败");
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
