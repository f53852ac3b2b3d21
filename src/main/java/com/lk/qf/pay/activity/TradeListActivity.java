/*
 * Lists the merchant's trades and opens the sales slip of a tapped one. Each onResume calls
 * loadTrades, which replaces the trades list with the parsed tradeList and hands it to
 * DealRecordAdapter; onItemClick then looks up the trade in that same list by position. Three
 * special response codes go to ResponseUtil, any other refusal shows its message in a dialog, and
 * failed requests go to networkError.
 */
package com.lk.qf.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lk.qf.pay.adapter.DealRecordAdapter;
import com.lk.qf.pay.beans.TradeBean;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.lk.qf.pay.utils.ResponseUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算记录: the merchant's trades with their withdraw buttons (DealRecordAdapter); a trade opens
 * its sales slip.
 */
public class TradeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private List<TradeBean> trades = new ArrayList<TradeBean>();
	private DealRecordAdapter adapter;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_list);
		((TextView) findViewById(R.id.top_title)).setText("结算记录");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyText = (TextView) findViewById(R.id.empty_list);
		ListView listView = (ListView) findViewById(R.id.listview);
		// T+0 withdrawal is offered for the trades of today only
		adapter = new DealRecordAdapter(this, trades, new SimpleDateFormat("yyyyMMdd").format(new Date()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/** reloads on return, so a withdrawal made meanwhile shows its new status */
	@Override
	protected void onResume() {
		super.onResume();
		loadTrades();
	}

	private void loadTrades() {
		MyHttpClient.post(this, Urls.TRADE_LIST, new HashMap<String, String>(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody)).getJSONObject("REP_BODY");
					String code = json.getString("RSPCOD");
					if (code.equals("000000")) {
						// Replaces the list instead of adding to it, so each reload shows the
						// current server data without duplicates. The new list must also reach the
						// adapter so that positions in onItemClick match the rows.
						trades = new Gson().fromJson(json.getJSONArray("tradeList").toString(),
								new TypeToken<List<TradeBean>>() {
								}.getType());
						adapter.refreshValues(trades);
						adapter.notifyDataSetChanged();
						emptyText.setVisibility(trades.isEmpty() ? View.VISIBLE : View.GONE);
					} else if (code.equals("888888") || code.equals("888889") || code.equals("900001")) {
						// These codes are handed to ResponseUtil.response together with the
						// activity instead of being shown in a dialog.
						ResponseUtil.response(TradeListActivity.this, code);
					} else {
						showDialog(json.optString("RSPMSG"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				networkError(statusCode, error);
			}

			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
		});
	}

	/** 签购单: an image in SalesSlipOneActivity, another page in WebViewActivity1 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TradeBean bean = trades.get(position);
		// A null signurl is treated like an empty one, so both end in the no-slip toast.
		String url = bean.getSignurl() == null ? "" : bean.getSignurl();
		if (url.equals("")) {
			T.ss("该交易没有签购单");
		} else if (url.matches("[^?]*\\.(png|jpg|jpeg)(\\?.*)?")) {
			startActivity(new Intent(this, SalesSlipOneActivity.class).putExtra("data", bean));
		} else {
			startActivity(new Intent(this, WebViewActivity1.class).putExtra("data", bean).putExtra("title", "签购单"));
		}
	}
}
