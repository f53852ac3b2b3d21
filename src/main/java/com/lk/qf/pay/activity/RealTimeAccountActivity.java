/*
 * Shows the user's verified bank cards in a pull-to-refresh list and lets them add or delete
 * cards. getBankCardIdentifyList posts the customer id, refills the shared arrayBCI list from the
 * response and hands it to one BankCardIdentifyAdapter, which is created on the first successful
 * load and refreshed after that. A row's button goes through the callback to deletCard, which asks
 * for confirmation. postDelete then sends the request and reloads the list after a successful
 * delete. The list is fetched from initviews, on every onResume and on each pull-down refresh.
 */
package com.lk.qf.pay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lk.qf.pay.adapter.BankCardIdentifyAdapter;
import com.lk.qf.pay.beans.BankCardIdentifyInfo;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.wedget.CustomListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RealTimeAccountActivity  extends BaseActivity{

	/**
	 * Built in onCreate and passed to the adapter when the adapter is first created; it turns a
	 * row-button position into a delete request.
	 */
	private BankCardIdentifyAdapter.Callbackbci callback;
	private CustomListView  ca_card_lv ;
	private BankCardIdentifyAdapter adapter;
	/**
	 * A pull-down refresh reloads the whole list from the server; loading more is turned off in
	 * initviews.
	 */
	CustomListView.OnRefreshListener onRefrsh = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
					getBankCardIdentifyList();
			System.out.println("onrefresh--------------------------");
		}
	};
	/**
	 * Holds the cards in server order. The adapter and the delete callback both index into it, so
	 * it is cleared and refilled in place rather than replaced.
	 */
	ArrayList<BankCardIdentifyInfo> arrayBCI = new ArrayList<BankCardIdentifyInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_time_account);
		initviews();
		callback = new  BankCardIdentifyAdapter.Callbackbci(){

			@Override
			public void itemBtClick(int position) {
				// position is a row index into arrayBCI, which backs the adapter, so it picks the
				// card number of the tapped row.
				deletCard(arrayBCI.get(position).getBankCardNo());
			}
			
		};
	}
	
	/**
	 * Opens a confirmation dialog. Only the confirm button sends the delete request; the quit
	 * button just closes the dialog.
	 */
	protected void deletCard(final String bankCardNo) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// The custom layout goes in after show(), once the dialog window exists, and the views
		// below are looked up in that layout.
		window.setContentView(R.layout.dialog_erro);
		window.findViewById(R.id.bt_erro).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						postDelete(bankCardNo);
						alertDialog.dismiss();
					}
				});
		TextView msg = ((TextView) window.findViewById(R.id.tv_erro_msg));
		msg.setText("请确认是否要删除已认证的银行卡。");
		Button bt_quite = (Button) window.findViewById(R.id.bt_erro_quite);
		View view_quite = window.findViewById(R.id.view_erro_quite);
		bt_quite.setVisibility(View.VISIBLE);
		view_quite.setVisibility(View.VISIBLE);
		bt_quite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from CaCardActivity runs onResume, so a card added there shows up in the list.
		getBankCardIdentifyList();
	}
	
	
	private void postDelete(String bankCardNo) {
	    HashMap<String, String> params = new HashMap<String, String>();
	    params.put("bankCardNo", bankCardNo);
	    MyHttpClient.post(this, Urls.DELETEIDENTIFICATION, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = new String(responseBody);
				Log.d("lolo", "content:" + content);
				try {
					// Expects the result under REP_BODY. A parse error or a missing field is
					// caught below and shows no message.
					JSONObject object = new JSONObject(content);
					object = object.getJSONObject("REP_BODY");
					String RSPCOD =object.getString("RSPCOD");
					// Only "000000" counts as success. Any other code shows the server's message.
					if (RSPCOD.equals("000000")) {
						Toast.makeText(RealTimeAccountActivity.this, "删除成功", Toast.LENGTH_LONG).show();
						// Reloads the list from the server instead of removing the row locally.
						getBankCardIdentifyList();
					} else {
						Toast.makeText(RealTimeAccountActivity.this, object.optString("RSPMSG"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(RealTimeAccountActivity.this, "访问失败。。。。", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void initviews() {
		Button add_card_bt = (Button) findViewById(R.id.add_card_bt);
		Button top_back = (Button) findViewById(R.id.top_back);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RealTimeAccountActivity.this.finish();
			}
		});
		add_card_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inten=new Intent();
				inten.setClass(RealTimeAccountActivity.this, CaCardActivity.class);
				startActivity(inten);
			}
		});
		ca_card_lv = (CustomListView) findViewById(R.id.ca_card_lv);
		ca_card_lv.setCanLoadMore(false);
		ca_card_lv.setCanRefresh(true);
		ca_card_lv.setOnRefreshListener(onRefrsh);
		getBankCardIdentifyList();
	}
	
	private void getBankCardIdentifyList() {
		// The customer id comes from the shared preferences value stored under CUSTID.
		String custId = MApplication.mSharedPref.getSharePrefString("CUSTID");
	    HashMap<String, String> params = new HashMap<String, String>();
	    params.put("custId", custId);
	    MyHttpClient.post(this, Urls.GETBANKCARDIDENTIFYLIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = new String(responseBody);
				Log.d("lolo", "content length:" + content.length());
				try {
					JSONObject object = new JSONObject(content);
					object = object.getJSONObject("REP_BODY");
					String code =object.getString("RSPCOD");
					if (code.equals("000000")) {
						JSONArray array = object.getJSONArray("BankCardIdentifyList");
						// Cleared before refilling so that each successful load replaces the
						// previous cards rather than appending to them.
						if(arrayBCI.size()>0){
							arrayBCI.clear();
						}
						for(int i=0;i<array.length();i++){
							object = array.getJSONObject(i);
							// optString yields an empty string for any missing key, so an
							// incomplete record still becomes a row.
							arrayBCI.add(new BankCardIdentifyInfo(object.optString("outTradeNo"), object.optString("userName"), 
									object.optString("mobilePhone"), object.optString("certType"), object.optString("certNo"), 
									object.optString("bankCardNo"), object.optString("accType"), object.optString("issNam"), 
									object.optString("identifyStatus"), object.optString("identifyTime"),object.optString("cradStatus")));
						}
						// The empty view shows only while the list is empty.
						findViewById(R.id.empty_list).setVisibility(arrayBCI.size()==0 ? View.VISIBLE : View.GONE);
						// The first successful load creates the adapter over arrayBCI; later loads
						// refresh the adapter and call onRefreshComplete.
						if (adapter == null) {
							adapter = new BankCardIdentifyAdapter(RealTimeAccountActivity.this, arrayBCI,callback);
							ca_card_lv.setAdapter(adapter);
						} else {
							adapter.refreshValues(arrayBCI);
							adapter.notifyDataSetChanged();
							ca_card_lv.onRefreshComplete();
							System.out.println("refresh--ok");
						}
					}else{
						Toast.makeText(RealTimeAccountActivity.this, object.optString("RSPMSG"), Toast.LENGTH_SHORT).show();
						// Each error path also calls onRefreshComplete, as the success path does
						// once the adapter exists.
						ca_card_lv.onRefreshComplete();
					}
				} catch (Exception e) {e.printStackTrace();ca_card_lv.onRefreshComplete();}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(RealTimeAccountActivity.this, "访问失败。。。。", Toast.LENGTH_LONG).show();
				ca_card_lv.onRefreshComplete();
			}
		});
	}

}
