/*
 * Lists the cards bound to the logged-in customer and lets the user edit, delete or add one.
 * getAllbankcard posts the customer id to the query endpoint and, on success, rebuilds mlist and a
 * fresh BankAdapter from the reply; it runs from innit and again on every onResume. A click or a
 * long click on a row stores that card's recordId in bankcCardId and opens a MyDialog menu.
 * onCheck records the chosen option in dialogCheckId, and the confirm button acts on it. Edit
 * opens a ReviseDialog whose inputs fill cardCVN and cardExpDate before revisebankcard sends them;
 * delete calls removeBankcard, which refetches the list when the server reports respCode 0.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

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

/**
 * 银行卡管理的界面
 */
public class BankManagementActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {
	Button bt_back;
	Button bt_add;
	ListView listView;
	BankAdapter adapter;
	/**
	 * Copy of the cards that position lookups rely on. Each successful query replaces it.
	 */
	List<AppInfo> mlist = new ArrayList<AppInfo>();
	String app1;
	ImageView ima;
	int ischec = -1;
	/**
	 * Read by removeBankcard and revisebankcard while they build their request, so the request
	 * targets the row last clicked or long-clicked.
	 */
	String bankcCardId;// 银行卡id
	MyDialog dialog;
	ReviseDialog reviseDialog;
	/**
	 * The last option reported by MyDialog.onCheck; it is not reset when another menu opens, so
	 * confirming without a new choice reuses it.
	 */
	int dialogCheckId;
	/**
	 * cardCVN and cardExpDate are filled by ReviseDialog.getChangText and set back to null once an
	 * update is sent, so the next edit needs fresh input.
	 */
	String cardCVN;
	String cardExpDate;
	String mobilePhone;// 查询手机号
	private String custId;
	int num = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickpay_bankmanagementactivity);
		// Both values are read once here; later changes to User are not seen by this screen.
		mobilePhone = User.uAccount;// 获取当期登录手机号
		custId = User.uId;// 获取当前的id号
		innit();

	}

	private void innit() {
		bt_back = (Button) findViewById(R.id.bt_back);
		bt_add = (Button) findViewById(R.id.bt_add);

		listView = (ListView) findViewById(R.id.listview);
		// The reply arrives later on the callback. onResume, which follows onCreate, sends a
		// second query at first start.
		getAllbankcard();

		bt_add.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_add:
			// Passes the login phone number to the add screen; on return, onResume queries the
			// list again.
			Intent addintent = new Intent(this, AddBankCardActivity.class);
			addintent.putExtra("mobilePhone", mobilePhone);
			startActivity(addintent);
			break;

		default:
			break;
		}

	}

	/**
	 * 选择点击的那条
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// position indexes mlist, so mlist must hold the same rows, in the same order, as the
		// adapter.
		bankcCardId = mlist.get(position).getRecordld();// 获取当前点击条目的银行id
		final String cardbank = mlist.get(position).getBankCarsNo();
		// The row container that removeBankcard hides once the server confirms the delete.
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.item);

		dialog = new MyDialog(BankManagementActivity.this, new MyDialog.MyCallback() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				// 取消
				case R.id.dialog_cancel:
					dialog.dismiss();

					break;
				// 确定
				case R.id.dialog_sure:
					// Acts on the option last checked in the menu, not on the button that was
					// pressed.
					switch (dialogCheckId) {
					case R.id.revise:// 修改
						dialog.dismiss();
						reviseDialog = new ReviseDialog(BankManagementActivity.this, new ReviseDialog.ReviseCallback() {

							@Override
							// 判断dialog的点击事件
							public void click(View v) {
								switch (v.getId()) {
								// 取消
								case R.id.dialog_revise_cancel:
									reviseDialog.dismiss();
									break;
								// 确定
								case R.id.dialog_revise_sure:
									// 确定执行网络请求
									if (cardCVN != null && cardExpDate != null) {
										// revisebankcard reads the fields into its parameters
										// before it returns, so clearing them on the next lines
										// does not change the request sent.
										revisebankcard();
										cardCVN = null;
										cardExpDate = null;
										// Dismissed after one second without blocking the UI
										// thread. The request itself is asynchronous, and its
										// success handler dismisses the dialog as well.
										listView.postDelayed(new Runnable() {
											@Override
											public void run() {
												reviseDialog.dismiss();
											}
										}, 1000);
									} else {
										// Shown while getChangText has not delivered values since
										// the last update was sent.
										Toast.makeText(BankManagementActivity.this, "请填写修改信息",
												Toast.LENGTH_SHORT).show();
									}

									break;

								default:
									break;
								}

							}

							@Override
							// 获得到两个输入框的数据
							public void getChangText(String threeString, String fourString) {
								cardCVN = threeString;// 数字
								cardExpDate = fourString;//日期

								Log.e("tag", "点了输入框++++++++++++" + cardExpDate);

							}
						}, cardbank);
						reviseDialog.setTitle("修改信息");
						reviseDialog.show();

						break;
					case R.id.delete:// 删除
						dialog.dismiss();
						// The request is asynchronous, so this notify runs before the server
						// answers; the row is hidden only in removeBankcard's success handler.
						removeBankcard(layout, position);
						adapter.notifyDataSetChanged();
						break;
					case R.id.dialog_addbankcard:// 添加信用卡
						dialog.dismiss();
						// Opens the same add screen as the bt_add button.
						Intent add = new Intent(BankManagementActivity.this, AddBankCardActivity.class);
						add.putExtra("mobilePhone", mobilePhone);
						startActivity(add);
						break;

					default:
						break;
					}

					break;

				default:
					break;
				}

			}

			@Override
			// 选择的内容会走这
			public void onCheck(int checkId) {
				dialogCheckId = checkId;
				Log.e("tag", R.id.dialog_addbankcard + "选择的是----------------" + checkId);
			}
		});

		dialog.setTitle("选择菜单");
		// 将dilog显示出来
		dialog.show();

	}

	/**
	 * 长按实现的功能
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Opens the same menu as a single click; the handlers below mirror those in onItemClick.
		bankcCardId = mlist.get(position).getRecordld();// 获取当前点击条目的银行id
		final String cardbank = mlist.get(position).getBankCarsNo();// 选择的哪一项
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.item);

		dialog = new MyDialog(BankManagementActivity.this, new MyDialog.MyCallback() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				// 取消
				case R.id.dialog_cancel:
					dialog.dismiss();

					break;
				// 确定
				case R.id.dialog_sure:
					switch (dialogCheckId) {
					case R.id.revise:// 修改
						dialog.dismiss();
						reviseDialog = new ReviseDialog(BankManagementActivity.this, new ReviseDialog.ReviseCallback() {

							@Override
							// 判断dialog的点击事件
							public void click(View v) {
								switch (v.getId()) {
								// 取消
								case R.id.dialog_revise_cancel:
									reviseDialog.dismiss();
									break;
								// 确定
								case R.id.dialog_revise_sure:
									// 确定执行网络请求
									if (cardCVN != null && cardExpDate != null) {
										revisebankcard();
										cardCVN = null;
										cardExpDate = null;
										listView.postDelayed(new Runnable() {
											@Override
											public void run() {
												reviseDialog.dismiss();
											}
										}, 1000);
									} else {
										Toast.makeText(BankManagementActivity.this, "请填写修改信息",
												Toast.LENGTH_SHORT).show();
									}

									break;

								default:
									break;
								}

							}

							@Override
							// 获得到两个输入框的数据
							public void getChangText(String threeString, String fourString) {
								cardCVN = threeString;// 数字
								cardExpDate = fourString;//日期

								Log.e("tag", "点了输入框++++++++++++" + cardExpDate);

							}
						}, cardbank);
						reviseDialog.setTitle("修改信息");
						reviseDialog.show();

						break;
					case R.id.delete:// 删除
						dialog.dismiss();
						removeBankcard(layout, position);
						adapter.notifyDataSetChanged();
						break;
					case R.id.dialog_addbankcard:// 添加信用卡
						dialog.dismiss();
						Intent add = new Intent(BankManagementActivity.this, AddBankCardActivity.class);
						add.putExtra("mobilePhone", mobilePhone);
						startActivity(add);
						break;

					default:
						break;
					}

					break;

				default:
					break;
				}

			}

			@Override
			// 选择的内容会走这
			public void onCheck(int checkId) {
				dialogCheckId = checkId;
				Log.e("tag", R.id.dialog_addbankcard + "选择的是----------------" + checkId);
			}
		});

		dialog.setTitle("选择菜单");
		// 将dilog显示出来
		dialog.show();
		// Consumed, so the item click does not open a second menu.
		return true;
	}

	// 拿到银行卡集合
	public void getAllbankcard() {
		// Posts only custId; each element of the reply's data array is mapped field by field into
		// an AppInfo.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryBindCards.do");
		params.addBodyParameter("custId", custId);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				Log.e("tag", throwable.toString());
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				// Built anew for each reply. With two entries in data it holds two cards; with an
				// empty array it holds none, which triggers the prompt below.
				List<AppInfo> list = new ArrayList<AppInfo>();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// optInt gives 0 when respCode is absent, so such a reply counts as success.
					// Any other code leaves the current list and adapter unchanged.
					if (0 == jsonObject.optInt("respCode")) {
						JSONArray data = jsonObject.optJSONArray("data");
						Log.e("tag", data.length() + "data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = data.optJSONObject(i);
							Log.e("tag", obj.length() + "aarray");
							AppInfo mei = new AppInfo();
							// Keys missing from an entry become empty strings through optString.
							mei.setBankCarsNo(obj.optString("bankCardNo"));
							mei.setCardlssuers(obj.optString("cardIssuers"));
							mei.setRecordld(obj.optString("recordId"));
							list.add(mei);
						}
						// mlist holds this reply's cards, the same the adapter shows, however
						// many loads ran before.
						mlist.clear();
						mlist.addAll(list);
						Log.e("Tag", mlist.size() + "mlist");
						// Each reply gets a new adapter, which replaces the previous one on the
						// ListView.
						adapter = new BankAdapter(BankManagementActivity.this, list);
						listView.setAdapter(adapter);

						if (mlist.size() == 0) {
							T.ss("暂未查询到信用卡，请先添加信用卡");
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 删除银行卡接口
	public void removeBankcard(final View view, final int position) {
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/deleteBindCard.do");
		// The card id comes from the field set by the last click, not from position.
		params.addBodyParameter("recordId", bankcCardId);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// Shown for network or transport failures; a reply with a non-zero respCode shows
				// the same text from onSuccess.
				Toast.makeText(BankManagementActivity.this, "银行卡删除失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				Log.e("tag", "删除银行卡" + result);

				try {
					JSONObject jsonObject = new JSONObject(result);
					// On success the row is hidden and removed locally, then the list is fetched
					// again.
					if (0 == jsonObject.optInt("respCode")) {
						Log.e("tag", "到这里了========  删除成功");
						Toast.makeText(BankManagementActivity.this, "银行卡删除成功", Toast.LENGTH_SHORT).show();
						ischec = -1;
						view.setVisibility(View.GONE);
						// position is the index captured when the menu was opened; the refetch
						// below then replaces mlist.
						mlist.remove(position);

						getAllbankcard();
					} else {
						Toast.makeText(BankManagementActivity.this, "银行卡删除失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 修改银行卡的接口
	 */
	public void revisebankcard() {
		// Sends cardCVN and cardExpDate exactly as typed; no format check is made here.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/updateBindCard.do");
		params.addBodyParameter("recordId", bankcCardId);
		params.addBodyParameter("cardCVN", cardCVN);
		params.addBodyParameter("cardExpDate", cardExpDate);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// Failures are only logged. The user sees no message, and the dialog still closes
				// through the delayed dismiss in the click handler.
				Log.e("tag", "错误信息" + throwable.toString());

			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (0 == json.optInt("respCode")) {
						Toast.makeText(BankManagementActivity.this, "银行卡信息修改成功", Toast.LENGTH_SHORT).show();
						// Closes the edit dialog on success. On failure it stays open until the
						// delayed dismiss set up in the click handler runs.
						reviseDialog.dismiss();

					} else {
						Toast.makeText(BankManagementActivity.this, "银行卡信息修改失败", Toast.LENGTH_SHORT).show();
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
		// Cleared before every fetch; the reply fills it again.
		mlist.clear();
		getAllbankcard();
	}
}
