/*
 * Lists the user's bound bank cards for a quick-pay amount, lets the user pick one and routes the
 * payment to the next screen. onCreate normalizes the amount, then innit loads the cards
 * (getAllbankcard) and the fee text (getfeilv); onResume reloads the cards and clears any
 * selection. Pressing the confirm button calls getTD, which stores transType, cooporgNo and
 * openStatus from the payRoute reply and posts handler message 4. Message 4 either runs ToRenzheng
 * to activate the card or posts message 5, which opens a screen chosen by the first three
 * characters of transType. Long-pressing a card opens a menu that can delete it, revise its CVN
 * and expiry date, or add a new card.
 */
package com.lk.qf.pay.activity.quickpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lk.qf.pay.activity.VipActivity;
import com.lk.qf.pay.activity.WebViewActivity1;
import com.lk.qf.pay.activity.quickpay.MyDialog.MyCallback;
import com.lk.qf.pay.activity.quickpay.ReviseDialog.ReviseCallback;
import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.unionpay.uppayplugin.demo.NewKuaijieActivity;
import com.unionpay.uppayplugin.demo.NewKuaijieTijiaoctivity;
import com.zc.wallet.pay.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("NewApi")
public class SlectBankcardActivity extends Activity implements OnClickListener, OnItemClickListener, OnItemLongClickListener, OnCheckedChangeListener {
	/**
	 * Starts as the intent extra but is replaced by the payRoute reply in getTD; its first three
	 * characters and its character at index 3 drive the handler branches.
	 */
	private String transType;
	/**
	 * Sent as rateType to calculateFee and as rateFlag to payRoute; in message 5 the value "01"
	 * makes the channel extra "0002", and any other value makes it "".
	 */
	private String rateFlag;
	private double act;
	private MDialog dialog1;
	private String channel = "";
	private int item = 0;
	/**
	 * Filled from the payRoute reply, then sent as channel to activateQuick and passed on as the
	 * cooporgNo extra.
	 */
	private String cooporgNo = "";
	String[] cooporgLists = { "走封顶通道", "不走封顶通道" };
	/**
	 * Read from the payRoute reply only when transType has "1" or "2" at index 3; message 4 starts
	 * activation only when it equals "0".
	 */
	private String openStatus = "";
	Button bt_back;
	Button bt_add;

	Button bt_sure;
	ListView listView;
	/**
	 * Cards from the last successful queryBindCards reply, indexed by list position in the click
	 * handlers.
	 */
	List<AppInfo> mlist = new ArrayList();
	BankAdapter adapter;
	MyDialog dialog;

	ReviseDialog reviseDialog;
	int dialogCheckId;
	ProgressDialog pdialog;
	/**
	 * 1 while a card counts as selected, -1 when none does; the confirm button checks it.
	 */
	int ischec = -1;
	/**
	 * Tick image of the row selected last, kept so it can be hidden when another row is tapped.
	 */
	ImageView ima;
	String selectedCardNo;
	/**
	 * Position of the selected row, compared on the next tap to detect a second tap on the same
	 * row.
	 */
	int selectedPosition = -1;
	/**
	 * Amount string from the intent, padded in onCreate to two decimals and sent as transAmt and
	 * as the money extra.
	 */
	String monney;
	// 银行卡ID
	String bankcCardId;
	// 修改信息的值
	String cardCVN;
	String cardExpDate;
	String staut;
	String erweima;
	String mobilePhone;
	/**
	 * Starts as the account phone and is replaced by the phone of the chosen card; it becomes the
	 * mobilePhone extra of the next screen.
	 */
	String userPhone;
	TextView tv_erweima;
	TextView tv_vip;
	// 用户ID
	private String custId;
	private String fengding;
	TextView tv_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickpay_mainactivity);
		transType = getIntent().getStringExtra("transType");
		monney = getIntent().getStringExtra("money");
		fengding = getIntent().getStringExtra("fengding");
		custId = User.uId;
		rateFlag = getIntent().getStringExtra("rateFlag");
		erweima = getIntent().getStringExtra("erweima");
		mobilePhone = User.uAccount;
		userPhone =mobilePhone;
		// The money extra must be present, since contains is called on it. Examples: "12.5" has
		// length 4 and the dot at index 2, the difference is 2, so it becomes "12.50"; "12" has no
		// dot and becomes "12.00".
		if (monney.contains(".")) {
			if ((monney.length() - monney.indexOf(".")) != 3) {
				monney = monney + 0;
			}
		} else {
			monney = monney + ".00";
		}
		// act keeps the padded amount as a double; getfeilv and getTD send the padded string monney.
		act = Double.parseDouble(monney);
		// Runs after padding so tv_money and both requests use the two-decimal amount.
		innit();

	}

	/**
	 * Binds the views and listeners, then starts the card query and the fee query in parallel;
	 * onResume runs getAllbankcard again right after onCreate, so the list is requested twice on
	 * first start.
	 */
	private void innit() {
		tv_vip = (TextView) findViewById(R.id.tv_vip);
		bt_back = (Button) findViewById(R.id.bt_back);
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		listView = (ListView) findViewById(R.id.listview);
		tv_erweima = (TextView) findViewById(R.id.tv_erweima);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_vip.setOnClickListener(this);
		tv_money.setText(monney + "元");
		bt_add.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		getAllbankcard();
		// _____________请求网络__________________________
		getfeilv();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		// The new card appears when this screen returns to the foreground, because onResume
		// reloads the list.
		case R.id.bt_add:
			Intent addintent = new Intent(SlectBankcardActivity.this, AddBankCardActivity.class);
			addintent.putExtra("mobilePhone", mobilePhone);
			startActivity(addintent);

			break;
		case R.id.bt_sure:
			// Paying needs a loaded list, a selection (ischec == 1) and a non-empty card number in
			// selectedCardNo. onResume resets selectedCardNo to "", so a selection made before the
			// screen was left is not carried over.
			if (mlist.size() > 0 && ischec == 1) {
				if (!selectedCardNo.equals("") && selectedCardNo != null) {
					getTD();
				} else {
					T.ss("请选择一张付款卡");
				}
			} else {
				T.ss("请选择一张付款卡");
			}
			break;
		// Opens VipActivity and finishes this screen, so returning from it does not come back
		// here.
		case R.id.tv_vip:
			Intent addintent1 = new Intent(SlectBankcardActivity.this, VipActivity.class);
			startActivity(addintent1);
			finish();

			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 选中状态
		Log.e("tag", "点击了item=================" + position);
		View view2 = listView.getChildAt(position - listView.getFirstVisiblePosition());
		// Only one card is selected at a time. The tick on the row picked before (ima) is hidden
		// first, and tapping the same row again (selectedPosition == position) clears the selection
		// and returns.
		if (ischec == 1) {

			if (ima != null) {
				ima.setVisibility(View.INVISIBLE);
			}
			if (selectedPosition == position) {
				ImageView imageView = (ImageView) view.findViewById(R.id.img_isclick);
				imageView.setVisibility(View.INVISIBLE);
				ischec = -1;
				return;
			}
			ischec = -1;

		}
		// The tick is shown on the tapped row's own view and remembered in ima for the next tap.
		ImageView imageView = (ImageView) view.findViewById(R.id.img_isclick);
		imageView.setVisibility(View.VISIBLE);
		ima = imageView;
		// selectedCardNo (the card number), staut and userPhone come from the row that was tapped.
		// The tick and ischec are set even when the card number is null, in which case
		// selectedCardNo keeps its earlier value.
		if (mlist.get(position).getBankCarsNo() != null) {
			selectedCardNo = mlist.get(position).getBankCarsNo();
			staut = mlist.get(position).getJhActivateStatus();
			userPhone =mlist.get(position).getUserPhone();

			Log.e("tag", selectedCardNo);
		}

		// Recorded after the card fields so the confirm button sees a complete selection.
		ischec = 1;
		selectedPosition = position;
		Log.e("tag", "点击了===================");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {

		bankcCardId = mlist.get(position).getRecordld();
		final String cardbank = mlist.get(position).getBankCarsNo();
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.item);
		dialog = new MyDialog(SlectBankcardActivity.this, new MyCallback() {

			@Override
			public void onCheck(int checkId) {
				// The menu reports its radio choice here; the choice is acted on only when the
				// sure button is pressed.
				dialogCheckId = checkId;
				Log.e("tag", R.id.dialog_addbankcard + "选择的是----------------" + checkId);
			}

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_sure:
					switch (dialogCheckId) {
					case R.id.delete:
						// removeBankcard only starts the request, so notifyDataSetChanged runs
						// before the reply; the list is really refreshed in the delete callback.
						dialog.dismiss();
						removeBankcard(layout, position);
						adapter.notifyDataSetChanged();

						break;
					case R.id.revise:
						dialog.dismiss();
						reviseDialog = new ReviseDialog(SlectBankcardActivity.this, new ReviseCallback() {

							@Override
							public void click(View v) {
								switch (v.getId()) {
								case R.id.dialog_revise_sure:
									// Both values come from getChangText; they are cleared after
									// the request is built, so a second revision needs fresh
									// input.
									if (cardCVN != null && cardExpDate != null) {

										revisebankcard();
										cardCVN = null;
										cardExpDate = null;
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										
										reviseDialog.dismiss();
									} else {
										Toast.makeText(SlectBankcardActivity.this, "请填写修改信息", Toast.LENGTH_SHORT).show();
									}
									break;
								case R.id.dialog_revise_cancel:
									reviseDialog.dismiss();
									break;

								}

							}

							@Override
							public void getChangText(String threeString, String fourString) {

								// Keeps the dialog's current CVN and expiry text until the sure
								// button sends them.
								cardCVN = threeString;
								cardExpDate = fourString;
								Log.e("tag", "点了输入框++++++++++++");
								Log.e("tag", "点了输入框++++++++++++");

							}
						}, cardbank);
						reviseDialog.setTitle("修改信息");
						reviseDialog.show();
						break;
					case R.id.dialog_addbankcard:
						dialog.dismiss();
						Intent add = new Intent(SlectBankcardActivity.this, AddBankCardActivity.class);
						add.putExtra("mobilePhone", mobilePhone);
						startActivity(add);
						break;

					}
					break;
				case R.id.dialog_cancel:
					dialog.dismiss();
					break;
				}

			}
		});
		dialog.setTitle("选择菜单");
		dialog.show();
		return false;
	}

	// 展示所有银行卡
	public void getAllbankcard() {
		// Posts custId to queryBindCards.do and rebuilds the adapter from the reply.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryBindCards.do");
		params.addBodyParameter("custId", custId);
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString());

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				Log.e("tag", result.toString());
				List<AppInfo> list = new ArrayList<AppInfo>();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Android's optInt returns 0 when respCode is missing or not numeric, and a
					// string such as "000000" also parses to 0, so each of these is read as
					// success.
					if (jsonObject.optInt("respCode") == 0) {
						JSONArray data = jsonObject.optJSONArray("data");
						Log.e("tag", data.length() + "data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = data.optJSONObject(i);
							Log.e("tag", obj.length() + "aarray");
							AppInfo mei = new AppInfo();
							Log.e("tag", "到这111111了================" + obj.optString("bankCardNo"));
							mei.setBankCarsNo(obj.optString("bankCardNo"));
							mei.setCardlssuers(obj.optString("cardIssuers"));
							mei.setRecordld(obj.optString("recordId"));
							mei.setUserPhone(obj.optString("userPhone"));
							list.add(mei);
						}
						// mlist, the list that onItemClick and onItemLongClick index into, holds
						// the rows of this reply, the same the adapter shows.
						mlist.clear();
						mlist.addAll(list);
						Log.e("Tag", list.toString());
						adapter = new BankAdapter(SlectBankcardActivity.this, list);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// With exactly one card it is selected without a tap, though no row tick
						// is shown; with none the user is told to add a card first.
						if (list.size() == 1) {
							ischec = 1;
							selectedCardNo = list.get(0).getBankCarsNo();
							staut = mlist.get(0).getJhActivateStatus();
							userPhone =mlist.get(0).getUserPhone();

						} else if (list.size() == 0) {
							T.ss("请先添加支付卡");
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 删除银行卡
	public void removeBankcard(View view, final int position) {
		// Deletes by the recordId stored during the long press; view is the row layout and
		// position its index in mlist.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/deleteBindCard.do");
		params.addBodyParameter("recordId", bankcCardId);
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(SlectBankcardActivity.this, "银行卡删除失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				Log.e("tag", "删除银行卡" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optInt("respCode") == 0) {
						Log.e("tag", "到这里了========  删除成功");
						Toast.makeText(SlectBankcardActivity.this, "银行卡删除成功", Toast.LENGTH_SHORT).show();
						// On success the selection is cleared, the row hidden and the item
						// dropped, then the whole list is requested again and mlist rebuilt from
						// the server.
						ischec = -1;

						view.setVisibility(View.GONE);
						mlist.remove(position);
						getAllbankcard();
					} else {
						Toast.makeText(SlectBankcardActivity.this, "银行卡删除失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	// 修改银行卡信息
	public void revisebankcard() {

		// The click handler nulls cardCVN and cardExpDate right after this call; that works
		// because the values are added as body parameters before the method returns.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/updateBindCard.do");
		params.addBodyParameter("recordId", bankcCardId);
		params.addBodyParameter("cardCVN", cardCVN);
		params.addBodyParameter("cardExpDate", cardExpDate);
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", "错误信息" + ex.toString());

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optInt("respCode") == 0) {
						Toast.makeText(SlectBankcardActivity.this, "银行卡信息修改成功", Toast.LENGTH_SHORT).show();
					
						// Dismisses the revise dialog again in case it is still open when the
						// reply arrives.
						reviseDialog.dismiss();
					} else {
						Toast.makeText(SlectBankcardActivity.this, "银行卡信息修改失败", Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("tag", "异常信息" + e.toString());
				}

			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs after onCreate and after every return from another screen, so the list is reloaded
		// and any earlier selection dropped each time.
		mlist.clear();
		ischec = -1;
		selectedCardNo = "";
		getAllbankcard();
	}
	 /**
	  * Shared by getfeilv and getTD; each call replaces it, so onFinished dismisses the dialog of
	  * the latest call.
	  */
	 private MDialog mdialog;

		/**
		 * Requests the fee for the padded amount and shows it with a blocking loading dialog that
		 * onFinished always closes. The reply's fee and serviceFee are divided by 100 and
		 * formatted with two decimals: fee 150 and serviceFee 200 give "手续费1.50元+2.00元".
		 */
		public void getfeilv() {
			mdialog = new MDialog(this);
			mdialog.setCancelable(false);
			mdialog.setText("加载中...");
			mdialog.show();
			RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/calculateFee.do");
			params.addBodyParameter("custId", custId);
			params.addBodyParameter("transAmt", monney);
			params.addBodyParameter("orderApi", "QP_PAY");
			params.addBodyParameter("rateType", rateFlag);
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// 有问题啦
					Log.e("tag", ex.toString() + "===========");

				}

				@Override
				public void onFinished() {
					mdialog.dismiss();
				}

				@Override
				public void onSuccess(String result) {
					try {
						Log.e("tag", result.toString() + "计算数据==============");
						JSONObject jsonObject = new JSONObject(result);
						// Unlike the card query, success here needs the string "000000"; any other
						// code shows respDesc.
						if (jsonObject.optString("respCode").equals("000000")) {
							double fee = jsonObject.optDouble("fee");
							double serviceFee = jsonObject.optDouble("serviceFee");
							DecimalFormat df = new DecimalFormat("######0.00");
							tv_erweima.setText("手续费"+df.format(fee/100.0)+"元+"+df.format(serviceFee/100.0)+"元");
						} else {
							T.ss(jsonObject.optString("respDesc"));
						}
					} catch (JSONException e) {

						e.printStackTrace();
						T.ss("请求失败");
					}

				}
			});
		}

		// 获取通道
		public void getTD() {
			// Asks payRoute.do for the channel of the selected card and amount while a
			// non-cancelable dialog is shown; on success control moves on through handler message
			// 4.
			mdialog = new MDialog(this);
			mdialog.setCancelable(false);
			mdialog.setText("加载中...");
			mdialog.show();
			RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/payRoute.do");
			params.addBodyParameter("custId", custId);
			params.addBodyParameter("transAmt", monney);
			params.addBodyParameter("osType", "APP");
			params.addBodyParameter("orderType", "02");
			params.addBodyParameter("rateFlag", rateFlag);
			params.addBodyParameter("orderApi", "QP_PAY");
			// The selected card number, checked as non-empty by the confirm button before this
			// call.
			params.addBodyParameter("acctNo", selectedCardNo);
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						Log.e("tag", "获取的tongdao数据" + result);
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.optString("respCode").equals("000000")) {

							cooporgNo = jsonObject.optString("cooporgNo");
							transType = jsonObject.optString("transType");
							// Character index 3 of transType selects the activation branch. "1"
							// and "2" both mean an open status must be read. A transType shorter
							// than 4 characters throws here, and the catch below only logs it, so
							// no step follows.
							if (transType.substring(3, 4).equals("1") || transType.substring(3, 4).equals("2")) {
								openStatus = jsonObject.optString("openStatus");
							}
							Log.e("tag", "获取的transType============   " + result);

							// Message 4 reads the transType and openStatus just stored, so they
							// must be set before it is posted.
							handler.sendEmptyMessage(4);

						} else {
							T.ss(jsonObject.optString("respDesc"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.e("tag", "访问报异常了========================="+ex.toString());
					Toast.makeText(SlectBankcardActivity.this, "服务器请求失败", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onFinished() {
					if(mdialog!=null){
						mdialog.dismiss();
					}
				}
			});
		}

		// 激活认证
		private String htmlCode;

		/**
		 * Activates the selected card through the channel from getTD, which must have run first
		 * because transType and cooporgNo come from it. Message 2 shows a progress dialog and
		 * onFinished posts message 3 to close it on success or error. With "1" at index 3 the
		 * returned HTML opens in WebViewActivity1 and this screen stays; with "2" the reply text
		 * is shown and message 5 continues to payment.
		 */
		public void ToRenzheng() {
			handler.sendEmptyMessage(2);
			RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/activateQuick.do");
			params.addBodyParameter("custId", custId);
			params.addBodyParameter("channel", cooporgNo);
			params.addBodyParameter("cardNo", selectedCardNo);
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						Log.e("tag", "获取的html数据" + result);
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.optString("respCode").equals("000000")) {
							if (transType.substring(3, 4).equals("1")) {
								htmlCode = jsonObject.optString("htmlCode");
								Log.e("tag", "获取的htmlCode数据" + htmlCode);
								startActivity(new Intent(SlectBankcardActivity.this, WebViewActivity1.class).putExtra("payInf", htmlCode).putExtra("title", "快捷银行卡开通"));
							} else if (transType.substring(3, 4).equals("2")) {
								T.ss(jsonObject.optString("respDesc"));
								handler.sendEmptyMessage(5);
							}

						} else {
							T.ss(jsonObject.optString("respDesc"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.e("tag", "异常了=========================" + ex.toString());
				}

				@Override
				public void onFinished() {
					handler.sendEmptyMessage(3);

				}
			});
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 2:
					pdialog = new ProgressDialog(SlectBankcardActivity.this);
					pdialog.setCancelable(true);
					pdialog.setCanceledOnTouchOutside(false);
					pdialog.setMessage("正在加载中，请稍后....");
					pdialog.show();
					break;
				case 3:
					if (pdialog != null) {
						pdialog.dismiss();
					}
					break;
				case 4:
					// Example: transType "1021" with openStatus "0" has "1" at index 3 and runs
					// ToRenzheng; "1020" with any status goes straight to message 5, whose prefix
					// "102" opens NewKuaijieActivity.
					if (transType.substring(3, 4).equals("1") && openStatus.equals("0")) {
						ToRenzheng();
					} else if (transType.substring(3, 4).equals("2") && openStatus.equals("0")) {
						ToRenzheng();
					} else {
						handler.sendEmptyMessage(5);
					}

					break;
				case 5:
					// The first three characters of transType pick the next screen. "102" opens
					// NewKuaijieActivity, while "101", "103" and "104" open
					// NewKuaijieTijiaoctivity with the same extras. Any other prefix confirms the
					// payment with an SMS code in SurePayActivity.
					switch (transType.substring(0, 3)) {
					case "101":
						if (transType != null && !transType.equals("")) {
							Intent intent = new Intent(SlectBankcardActivity.this, NewKuaijieTijiaoctivity.class);
							// The same rateFlag rule appears in each of the four prefix cases.
							if (rateFlag.equals("01")) {
								intent.putExtra("channel", "0002");
							} else {
								intent.putExtra("channel", "");
							}
							intent.putExtra("transType", transType);
							intent.putExtra("rateFlag", rateFlag);
							intent.putExtra("cooporgNo", cooporgNo);
							// The selected card number travels under the extra name "app" to each
							// of the next screens.
							intent.putExtra("app", selectedCardNo);
							intent.putExtra("money", monney);
							intent.putExtra("erweima", erweima);
							intent.putExtra("mobilePhone", userPhone);
							startActivity(intent);
							finish();
						} else {
							T.ss("获取交易通道失败");
						}

						break;
					case "102":
						if (transType != null && !transType.equals("")) {
							Intent intent = new Intent(SlectBankcardActivity.this, NewKuaijieActivity.class);
							if (rateFlag.equals("01")) {
								intent.putExtra("channel", "0002");
								intent.putExtra("rateFlag", rateFlag);
							} else {
								intent.putExtra("channel", "");
								intent.putExtra("rateFlag", rateFlag);
							}
							intent.putExtra("transType", transType);
							intent.putExtra("cooporgNo", cooporgNo);
							intent.putExtra("app", selectedCardNo);
							intent.putExtra("money", monney);
							intent.putExtra("erweima", erweima);
							intent.putExtra("mobilePhone", userPhone);

							startActivity(intent);
							finish();
						} else {
							T.ss("获取交易通道失败");
						}

						break;
					case "103":
						if (transType != null && !transType.equals("")) {
							Intent myintent = new Intent(SlectBankcardActivity.this, NewKuaijieTijiaoctivity.class);
							if (rateFlag.equals("01")) {
								myintent.putExtra("channel", "0002");
							} else {
								myintent.putExtra("channel", "");
							}
							myintent.putExtra("transType", transType);
							myintent.putExtra("rateFlag", rateFlag);
							myintent.putExtra("cooporgNo", cooporgNo);
							myintent.putExtra("app", selectedCardNo);
							myintent.putExtra("money", monney);
							myintent.putExtra("erweima", erweima);
							myintent.putExtra("mobilePhone", userPhone);
							startActivity(myintent);
							finish();
						} else {
							T.ss("获取交易通道失败");
						}

						break;
					case "104":
						if (transType != null && !transType.equals("")) {
							Intent intent = new Intent(SlectBankcardActivity.this, NewKuaijieTijiaoctivity.class);
							if (rateFlag.equals("01")) {
								intent.putExtra("channel", "0002");
							} else {
								intent.putExtra("channel", "");
							}
							intent.putExtra("rateFlag", rateFlag);
							intent.putExtra("transType", transType);
							intent.putExtra("cooporgNo", cooporgNo);
							intent.putExtra("app", selectedCardNo);
							intent.putExtra("money", monney);
							intent.putExtra("erweima", erweima);
							intent.putExtra("mobilePhone", userPhone);
							startActivity(intent);
							finish();
						} else {
							T.ss("获取交易通道失败");
						}

						break;

					default:
						// This screen gets only the phone, amount, card and erweima; transType,
						// rateFlag and cooporgNo are not passed.
						Intent sure = new Intent(SlectBankcardActivity.this, SurePayActivity.class);
						sure.putExtra("mobilePhone", userPhone);
						sure.putExtra("money", monney);
						sure.putExtra("app", selectedCardNo);
						sure.putExtra("erweima", erweima);
						startActivity(sure);
						finish();
						break;
					}
					break;
				}
			};
		};

}
