/*
 * Shows a customer's earnings screen with two tabs: an income list (VIP top-up records) and a
 * share list (referred users), plus summary totals. onCreate loads the totals and the first page
 * of each list, then onClick switches tabs and pages whichever list currentTab selects. Each
 * request posts custId to a server endpoint with xUtils and, on respCode 0, turns the JSON rows
 * into Tinfor objects appended to the list that backs a ListView. Tapping a share-list row opens a
 * confirm dialog and then the phone dialer with that user's mobile.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShouyiActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	TextView dae_shouyi,vip_shouyi,sum,today,yestoday,vip_month,more;
	Button bt_back,bt_add,bt_sure;
	ShouyiAdapter adapter;
	DaEAdapter adapter1;
	private ListView listView,listView1;
	private String custId;
	private MDialog mdialog;
		/**
		 * Rows of the income tab; ShouyiAdapter holds this same list, so adding here and calling
		 * notifyDataSetChanged updates the screen.
		 */
		private List<Tinfor> appInfos = new ArrayList<Tinfor>();
		/**
		 * Rows of the share tab, shown by DaEAdapter; onItemClick reads positions from it
		 * directly.
		 */
		private List<Tinfor> appInfos1 = new ArrayList<Tinfor>();
		/**
		 * Zero-based page for the share list, sent as start=sharePageIndex*20, so page 1 asks for
		 * start=20.
		 */
		private int sharePageIndex;
		int jilu=0;
		int jilu1=0;
		/**
		 * 0 means the income tab is showing and 1 the share tab; onClick uses it to pick which
		 * list "more" pages.
		 */
		int currentTab=0;
		String  phoneNum = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_shouyi);
		custId = User.uId;
		vip_shouyi = (TextView) findViewById(R.id.vip_shouyi);
		dae_shouyi= (TextView) findViewById(R.id.dae_shouyi);
		sum= (TextView) findViewById(R.id.sum);
		more= (TextView) findViewById(R.id.more);
		bt_back= (Button) findViewById(R.id.bt_back);
		bt_add= (Button) findViewById(R.id.bt_add);
		bt_sure= (Button) findViewById(R.id.bt_sure);
		listView= (ListView) findViewById(R.id.listview);
		listView1= (ListView) findViewById(R.id.listview1);
		today = (TextView) findViewById(R.id.today);
		yestoday = (TextView) findViewById(R.id.yesterday);
		vip_month= (TextView) findViewById(R.id.vip_month);
		dae_shouyi.setOnClickListener(this);
		vip_shouyi.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		more.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		// The adapters get the field lists themselves, not copies, which is why later appends only
		// need notifyDataSetChanged.
		adapter=new ShouyiAdapter(getBaseContext(), appInfos);
		adapter1=new DaEAdapter(getBaseContext(), appInfos1);
		listView.setAdapter(adapter);
		listView1.setAdapter(adapter1);
		listView1.setOnItemClickListener(this);
		// The three requests run at once and finish in any order; each writes only to its own
		// views or list.
		getshouyi();
		getinfor();
		fenxiangxiangqing1();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			// "more" pages just the visible tab: the share tab bumps sharePageIndex, the income
			// tab bumps pageIndex.
			if (currentTab==1) {
				sharePageIndex++;
				fenxiangxiangqing();
			}else {
			pageIndex++;
			getinfor();
			}
			break;
		case R.id.bt_back:
			finish();
			break;
		case R.id.vip_shouyi:
			currentTab=0;
			dae_shouyi.setBackgroundColor(getResources().getColor(R.color.lightgray));
			vip_shouyi.setBackgroundColor(getResources().getColor(R.color.light_blue));
			listView1.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Loading only when the list is empty keeps tab switches from appending the same page
			// again.
			if (appInfos.size()<1) {
				getinfor();
			}
			break;
		case R.id.dae_shouyi:
			currentTab=1;
			listView.setVisibility(View.GONE);
			listView1.setVisibility(View.VISIBLE);
			dae_shouyi.setBackgroundColor(getResources().getColor(R.color.light_blue));
			vip_shouyi.setBackgroundColor(getResources().getColor(R.color.lightgray));
			// On the share tab the first page normally arrived from onCreate already, so this runs
			// only when that load brought nothing.
			if (appInfos1.size()<1) {
			fenxiangxiangqing();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Zero-based page index for the income list. The request offset is pageIndex*20, so index 2
	 * asks for start=40.
	 */
	private int pageIndex = 0;
	private int size =10;
	public void getinfor() {//第一个页面 vip充值记录
		// A non-cancelable loading dialog covers the screen until onFinished dismisses it, after
		// either success or error.
		mdialog = new MDialog(this);
        mdialog.setCancelable(false);
        mdialog.setText("加载中...");
        mdialog.show();
		RequestParams params=new RequestParams(Urls.ROOT_URL+"noCardPay/queryIncomeList.do");
		params.addBodyParameter("custId", custId);
		// The page size is fixed at 20 here, the same step used to compute start.
		params.addBodyParameter("start", pageIndex*20+"");
		params.addBodyParameter("pageSize", "20");
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag",ex.toString()+"===========");
				T.ss("网络错误");
				// The failed page is asked for again by the next "more".
				if (pageIndex>0) {
					pageIndex--;
				}
			}
			@Override
			public void onFinished() {
				if (mdialog!=null) {
	                mdialog.dismiss();
	            }
			}
			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag", result.toString()+"vip充值记录的数据===========");
					JSONObject jsonObject=new JSONObject(result);
					// optInt returns 0 when respCode is absent, so a reply without that key is
					// treated as success.
					if (jsonObject.optInt("respCode")==0) {
						JSONArray ary=jsonObject.getJSONArray("data");
						for (int i = 0; i < ary.length(); i++) {
							JSONObject obj=ary.getJSONObject(i);
							Log.e("tag", obj.toString()+"第1次进来");
							Tinfor info=new Tinfor();
							// getString throws when a key is missing; the catch then stops the
							// loop, keeping rows added before the bad one and skipping the adapter
							// refresh.
							info.setPayTime(obj.getString("inTime"));
							info.setUserName(obj.getString("userName"));
							// Code "00" gets a readable label and any other inType is shown as
							// sent; inCasStatus maps "00" and "01" to labels the same way.
							if (obj.getString("inType").equals("00")) {
								info.setInType("激活返现");	
							}else {
							info.setInType(obj.getString("inType"));
							}
							if (obj.getString("inCasStatus").equals("00")) {
								info.setPayStatus("未提现");
							}else if (obj.getString("inCasStatus").equals("01")) {
								info.setPayStatus("已提现");
							}else {
							info.setPayStatus(obj.getString("inCasStatus"));
							}
							info.setPhone(obj.getString("userMobile"));
							// transAmt is divided by 100 and shown as a double string, so 1250
							// becomes "12.5".
							info.setTransAmt(obj.getDouble("transAmt")/100+"");
							// Rows are appended and this list is never cleared, so each "more"
							// page adds below the earlier ones.
							appInfos.add(info);	
						}
						adapter.notifyDataSetChanged();
						handler.sendEmptyMessage(1);
						}else {
							T.ss(jsonObject.optString("respDesc"));
						}
				} catch (JSONException e) {
					Log.e("tag", e.toString()+"错误信息");
					e.printStackTrace();
				}
			}
		});
	
	}
	
	
	public void getshouyi() {//第一个页面  数据统计
		// Fetches the summary figures once; a failure is only logged and leaves the four text
		// views unchanged.
		RequestParams params=new RequestParams(Urls.ROOT_URL+"noCardPay/queryIncomeTotal.do");
		params.addBodyParameter("custId", custId);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag",ex.toString()+"===========");
			}
			@Override
			public void onFinished() {
			}
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject=new JSONObject(result);
					Log.e("tag", jsonObject.toString()+"-------------------------信息");
					// optString gives an empty string for a missing field, so the label then shows
					// with no number.
					if (jsonObject.optInt("respCode")==0) {
						sum.setText("收益总额:"+jsonObject.optString("totalIncome")+"元");
						today.setText("今日收益\n"+jsonObject.optString("todayIncome")+"元");
						yestoday.setText("昨日收益\n"+jsonObject.optString("lastIncome")+"元");
						vip_month.setText("VIP延长月数\n"+jsonObject.optString("vipLen"));
					}
				} catch (JSONException e) {
					Log.e("tag", e.toString()+"错误信息");
					e.printStackTrace();
				}
			}
		});	
	}
	/**
	 * Pages the share list with sharePageIndex. This path shows respDesc on a non-zero respCode.
	 */
	public void fenxiangxiangqing() {//第2个页面 分享达人
		
		
		RequestParams params=new RequestParams(Urls.ROOT_URL+"noCardPay/queryShareList.do");
		params.addBodyParameter("custId", custId);
		// Reads sharePageIndex at call time, so the tab click and "more" both depend on its
		// current value.
		params.addBodyParameter("start", sharePageIndex*20+"");
		params.addBodyParameter("pageSize", "20");
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag",ex.toString()+"===========");
			}
			@Override
			public void onFinished() {
				
			}
			@Override
			public void onSuccess(String result) {
				try {
					Log.e("tag", result.toString()+"分享的数据===========");
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.optInt("respCode")==0) {
						JSONArray ary=jsonObject.getJSONArray("data");
						// The first page replaces the list, as the start and the tab may both ask for it.
						if (sharePageIndex==0) {
							appInfos1.clear();
						}
						for (int i = 0; i < ary.length(); i++) {
							JSONObject obj=ary.getJSONObject(i);
							Tinfor info=new  Tinfor();
							info.setPayTime(obj.getString("regDateTime"));
							// The share row stores the user's mobile in orderNo, and onItemClick
							// later dials that value.
							info.setOrderNo(obj.getString("userMobile"));
							// A userName of "-1" is shown as the "not real-named" label; otherwise
							// the name goes into the transAmt slot used for display.
							if (obj.getString("userName").equals("-1")) {
								info.setTransAmt("未实名");
							}else {
							info.setTransAmt(obj.getString("userName"));
							}
							if (obj.getString("activeStatus").equals("01")) {
								info.setInType("已激活");
								}else if (obj.getString("activeStatus").equals("00")) {
									info.setInType("未激活");
								}else {
								info.setInType(obj.getString("activeStatus"));
								}
							// userStatus "0" means verified and "1" unverified; other codes are
							// shown raw, as activeStatus is above.
							if (obj.getString("userStatus").equals("0")) {
								info.setPayStatus("已认证");
							}else if (obj.getString("userStatus").equals("1")){
								info.setPayStatus("未认证");
							}else {
							info.setPayStatus(obj.getString("userStatus"));
							}
							appInfos1.add(info);
						}
						adapter1.notifyDataSetChanged();
						handler.sendEmptyMessage(2);
						}else {
							T.ss(jsonObject.optString("respDesc"));
						}
				} catch (JSONException e) {
					Log.e("tag", e.toString()+"错误信息");
					e.printStackTrace();
				}
			}
		});
		
	}
	/**
	 * The switch pairs what=1 with the income adapter and what=2 with the share adapter; both
	 * success paths already call notifyDataSetChanged before sending.
	 */
	Handler handler = new Handler() {
		public void sendMessageAtTime(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				adapter1.notifyDataSetChanged();
				break;			
			default:
				break;
			}
			}
	};

	/**
	 * Sends the same request and parses rows the same way as fenxiangxiangqing; onCreate uses it,
	 * and a non-zero respCode here produces no message.
	 */
	public void fenxiangxiangqing1() {//第2个页面 分享达人
			
			RequestParams params=new RequestParams(Urls.ROOT_URL+"noCardPay/queryShareList.do");
			params.addBodyParameter("custId", custId);
			params.addBodyParameter("start", sharePageIndex*20+"");
			params.addBodyParameter("pageSize", "20");
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {
					
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.e("tag",ex.toString()+"===========");
				}
				@Override
				public void onFinished() {
					
				}
				@Override
				public void onSuccess(String result) {
					try {
						Log.e("tag", result.toString()+"分享的数据===========");
						JSONObject jsonObject=new JSONObject(result);
						if (jsonObject.optInt("respCode")==0) {
							JSONArray ary=jsonObject.getJSONArray("data");
							if (sharePageIndex==0) {
								appInfos1.clear();
							}
							for (int i = 0; i < ary.length(); i++) {
								JSONObject obj=ary.getJSONObject(i);
								Tinfor info=new  Tinfor();
								info.setPayTime(obj.getString("regDateTime"));
								info.setOrderNo(obj.getString("userMobile"));
								if (obj.getString("userName").equals("-1")) {
									info.setTransAmt("未实名");
								}else {
								info.setTransAmt(obj.getString("userName"));
								}
								if (obj.getString("activeStatus").equals("01")) {
									info.setInType("已激活");
									}else if (obj.getString("activeStatus").equals("00")) {
										info.setInType("未激活");
									}else {
									info.setInType(obj.getString("activeStatus"));
									}
								if (obj.getString("userStatus").equals("0")) {
									info.setPayStatus("已认证");
								}else if (obj.getString("userStatus").equals("1")){
									info.setPayStatus("未认证");
								}else {
								info.setPayStatus(obj.getString("userStatus"));
								}
								appInfos1.add(info);
							}
							adapter1.notifyDataSetChanged();
							handler.sendEmptyMessage(2);
							}
					} catch (JSONException e) {
						Log.e("tag", e.toString()+"错误信息");
						e.printStackTrace();
					}
				}
			});
			
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// position indexes appInfos1 directly because only listView1 has this listener.
		phoneNum=appInfos1.get(position).getOrderNo();
		
		dialTelephone(phoneNum);		
	}
	/**
	 * Asks for confirmation first; only the positive button goes on to call, and cancel just
	 * closes the dialog.
	 */
	private void dialTelephone(final String phoneNum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ShouyiActivity.this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage("商户手机：" + phoneNum);
		builder.setPositiveButton("拨打电话",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which)
			
			{
				dialog.cancel();
				call(phoneNum);		
			}
		});
			builder.setNegativeButton("取消", new
			DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.cancel();					
					}
			});
			AlertDialog dialog = builder.create();
			dialog.show();

		}
	private void call(String phoneNum) {
		Intent it = new Intent();
		it.setAction(Intent.ACTION_DIAL);
		// ACTION_DIAL opens the dialer with the number filled in; the user still has to press
		// call.
		it.setData(Uri.parse("tel:" + phoneNum));
		startActivity(it);
}
}
