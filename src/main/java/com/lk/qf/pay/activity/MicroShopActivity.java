/*
 * Runs a small shop cart screen. It builds a fixed in-memory list of five products and shows them
 * through ShopItemListAdapter, whose plus and minus callbacks change item counts and update a
 * running total price and item count. The Handler then copies those totals to the screen. The user
 * can sort by price, edit the final amount by hand, and settle. Settling checks that the amount is
 * at least 10, converts it to cents and posts an order. A successful reply stores the order number
 * and amount in the PosData singleton, empties the cart and opens OrderActivity.
 */
package com.lk.qf.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lk.qf.pay.adapter.ShopItemListAdapter;
import com.lk.qf.pay.beans.BasicResponse;
import com.lk.qf.pay.beans.PosData;
import com.lk.qf.pay.beans.ShopBean;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.Logger;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

public class MicroShopActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layout_shop_sort_default;
	private LinearLayout layout_shop_sort;
	private LinearLayout layout_shop_sort_price;
	private ListView shop_lv;

	private ImageView iv_shop_sort_default;
	private ImageView iv_shop_sort_price;

	private TextView tv_shop_sort_default;
	private TextView tv_shop_sort_price;

	private TextView tv_shop_order_amount;
	private TextView tv_shop_order_num;
	private EditText et_shop_final_price;

	private ArrayList<ShopBean> list;
	private ShopItemListAdapter adapter;

	private CheckBox cb_shop_pifa;

	/**
	 * Running sums, changed step by step in mListener and reset in emptyCart rather than
	 * recomputed from list, so they stay right only if every count change also updates them.
	 */
	protected double totalPrice = 0;
	protected int totalNum = 0;

	private Context context;

	/**
	 * Message 101 copies the totals to the amount label, the count label and the editable final
	 * price, so any amount typed by hand is overwritten after each cart change. Message 102 clears
	 * the cart.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				tv_shop_order_amount.setText(String
						.format("%.2f", totalPrice));
				tv_shop_order_num.setText("共" + totalNum + "件商品");
				et_shop_final_price
						.setText(String.format("%.2f", totalPrice));
				break;
			case 102:
				emptyCart();
				break;
			}
		};
	};

	/**
	 * Zeroes every item count and both totals, then sends 101 so all three displays show 0.00 and
	 * zero items.
	 */
	protected void emptyCart() {
		for (ShopBean bean : list) {
			bean.setItemNum(0);
		}
		refreshListView();
		totalPrice = 0;
		totalNum = 0;
		handler.sendEmptyMessage(101);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_shop);
		context = this;
		initview();
	}

	private void initview() {
		shop_lv = (ListView) findViewById(R.id.lv_shop_item);

		Button top_back = (Button) findViewById(R.id.top_back);
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_name.setText(User.uName);

		TextView tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);
		tv_shop_phone.setText(User.uAccount);

		TextView tv_shop_name_tips = (TextView) findViewById(R.id.tv_shop_name_tips);
		tv_shop_name_tips.setText("我要向" + User.uName + "付款，用于商品购买/服务");

		layout_shop_sort = (LinearLayout) findViewById(R.id.layout_shop_sort);

		layout_shop_sort_default = (LinearLayout) findViewById(R.id.layout_shop_sort_default);
		layout_shop_sort_default.setOnClickListener(this);

		layout_shop_sort_price = (LinearLayout) findViewById(R.id.layout_shop_sort_price);
		layout_shop_sort_price.setOnClickListener(this);

		iv_shop_sort_default = (ImageView) findViewById(R.id.iv_shop_sort_default);
		iv_shop_sort_price = (ImageView) findViewById(R.id.iv_shop_sort_price);

		tv_shop_sort_default = (TextView) findViewById(R.id.tv_shop_sort_default);
		tv_shop_sort_price = (TextView) findViewById(R.id.tv_shop_sort_price);

		tv_shop_order_amount = (TextView) findViewById(R.id.tv_shop_order_amount);

		tv_shop_order_num = (TextView) findViewById(R.id.tv_shop_order_num);

		cb_shop_pifa = (CheckBox) findViewById(R.id.cb_shop_pifa);

		et_shop_final_price = (EditText) findViewById(R.id.et_shop_final_price);
		et_shop_final_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// keep at most two decimal places
				String text = s.toString();
				// Truncates any digits past the second decimal. For example, "12.345" has its dot
				// at index 2, and 2 + 3 = 5 < 6, so the text becomes "12.34". The setText call
				// runs the watcher again, but the text is now short enough, so it stops. The
				// cursor is then moved to the end.
				if (text.contains(".")) {
					int index = text.indexOf(".");
					if (index + 3 < text.length()) {
						text = text.substring(0, index + 3);
						et_shop_final_price.setText(text);
						et_shop_final_price.setSelection(text.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		TextView tv_shop_change_amount = (TextView) findViewById(R.id.tv_shop_change_amount);
		tv_shop_change_amount.setOnClickListener(this);

		Button bt_shop_settlement = (Button) findViewById(R.id.bt_shop_settlement);
		bt_shop_settlement.setOnClickListener(this);

		// list must be filled before it is sorted and bound. sortList(1) starts in descending
		// price order, the order the default tab also applies.
		getDate();
		sortList(1);

		refreshListView();
	}

	/**
	 * Replaces list with a new one on each call. All counts start at zero, and prices are whole
	 * units of currency.
	 */
	private void getDate() {
		list = new ArrayList<ShopBean>();
		ShopBean item_shoujike = new ShopBean();
		item_shoujike.setItemPicture("item_shoujike");
		item_shoujike.setItemName("硅胶手机壳/保护套");
		item_shoujike.setItemPrice(10);
		item_shoujike.setItemNum(0);
		list.add(item_shoujike);

		ShopBean item_chair = new ShopBean();
		item_chair.setItemPicture("item_chair");
		item_chair.setItemName("北欧风情灰色皮革旋转扶手椅");
		item_chair.setItemPrice(98);
		item_chair.setItemNum(0);
		list.add(item_chair);

		ShopBean item_phone = new ShopBean();
		item_phone.setItemPicture("item_phone");
		item_phone.setItemName("移动联通电信4G手机 双卡双待");
		item_phone.setItemPrice(990);
		item_phone.setItemNum(0);
		list.add(item_phone);

		ShopBean item_iphonenew = new ShopBean();
		item_iphonenew.setItemPicture("item_phonenew");
		item_iphonenew.setItemName("移动联通电信4G手机");
		item_iphonenew.setItemPrice(4990);
		item_iphonenew.setItemNum(0);
		list.add(item_iphonenew);

		ShopBean item_shafa = new ShopBean();
		item_shafa.setItemPicture("item_shafa");
		item_shafa.setItemName("北欧简约客厅头层牛皮转角沙发");
		item_shafa.setItemPrice(9990);
		item_shafa.setItemNum(0);
		list.add(item_shafa);
	}

	/**
	 * Builds the adapter once, with list and mListener. Later calls set that same adapter on the
	 * ListView again instead of creating a new one, so the view redraws after a sort.
	 */
	private void refreshListView() {
		if (adapter == null) {
			adapter = new ShopItemListAdapter(MicroShopActivity.this, list,
					mListener);
			shop_lv.setAdapter(adapter);
		} else {
			shop_lv.setAdapter(adapter);
		}
	}

	/**
	 * position indexes list in its current sorted order. Minus does nothing at zero, so counts and
	 * totals never drop below zero. For example, two plus taps on the item priced 98 give
	 * totalPrice 196 and totalNum 2.
	 */
	private ShopItemListAdapter.MyClickListener mListener = new ShopItemListAdapter.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			case R.id.shop_lv_minus:
				int num = list.get(position).getItemNum();
				if (num != 0) {
					list.get(position).setItemNum(num - 1);
					adapter.notifyDataSetChanged();
					totalPrice -= list.get(position).getItemPrice();
					totalNum -= 1;
					handler.sendEmptyMessage(101);
					break;
				} else
					break;
			case R.id.shop_lv_plus:
				int num_before = list.get(position).getItemNum();
				list.get(position).setItemNum(num_before + 1);
				adapter.notifyDataSetChanged();
				totalPrice += list.get(position).getItemPrice();
				totalNum += 1;
				handler.sendEmptyMessage(101);
				break;
			}
		}
	};

	/**
	 * Direction of the price sort: true after an ascending sort. The default tab resets it to
	 * false.
	 */
	private boolean issortpriceup = false;

	/**
	 * True while the final price field is in edit mode. changed_price holds the last amount parsed
	 * from that field.
	 */
	private boolean is_et_onfocuse = false;
	private double changed_price = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The default tab and a descending price sort both call sortList(1). Only the highlighting
		// differs.
		case R.id.layout_shop_sort_default:
			sortList(1);
			tv_shop_sort_default.setTextColor(getResources().getColor(
					R.color.theme_button_yellow));
			iv_shop_sort_default.setImageDrawable(getResources().getDrawable(
					R.drawable.shop_sort_down));
			tv_shop_sort_price.setTextColor(getResources().getColor(
					R.color.shop_sort_text_gray));
			iv_shop_sort_price.setImageDrawable(getResources().getDrawable(
					R.drawable.shop_sort_default));
			issortpriceup = false;

			refreshListView();
			break;
		case R.id.layout_shop_sort_price:

			tv_shop_sort_default.setTextColor(getResources().getColor(
					R.color.shop_sort_text_gray));
			iv_shop_sort_default.setImageDrawable(getResources().getDrawable(
					R.drawable.shop_sort_default));
			tv_shop_sort_price.setTextColor(getResources().getColor(
					R.color.theme_button_yellow));
			// Price taps alternate. The first tap sorts ascending (sortList(-1)) and the next
			// sorts descending.
			if (!issortpriceup) {
				sortList(-1);
				iv_shop_sort_price.setImageDrawable(getResources().getDrawable(
						R.drawable.shop_sort_up));
				issortpriceup = true;
				refreshListView();
			} else {
				sortList(1);
				iv_shop_sort_price.setImageDrawable(getResources().getDrawable(
						R.drawable.shop_sort_down));
				issortpriceup = false;
				refreshListView();
			}
			break;
		case R.id.tv_shop_change_amount:
			// The first tap enters edit mode: it disables the sort bar and the list, enables and
			// focuses the field with its text selected, and toggles the soft keyboard. A second
			// tap commits the amount through changePrice.
			if (!is_et_onfocuse) {
				is_et_onfocuse = true;
				layout_shop_sort.setEnabled(false);
				layout_shop_sort.setFocusableInTouchMode(false);
				shop_lv.setEnabled(false);
				shop_lv.setFocusableInTouchMode(false);
				et_shop_final_price.setEnabled(true);
				et_shop_final_price.setFocusable(true);
				et_shop_final_price.setFocusableInTouchMode(true);
				et_shop_final_price.setSelectAllOnFocus(true);
				et_shop_final_price.requestFocus();
				et_shop_final_price.setSelection(0, et_shop_final_price
						.getText().toString().length());
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				changePrice();
			}

			break;
		case R.id.bt_shop_settlement:
			// If the field is still in edit mode, leave it first so the keyboard is hidden and the
			// text is reformatted before the amount is read again below.
			if (is_et_onfocuse) {
				changePrice();
			}
			// An empty or non-numeric field counts as no amount, which the minimum check refuses.
			try {
				changed_price = Double.valueOf(et_shop_final_price.getText()
						.toString());
			} catch (NumberFormatException e) {
				changed_price = 0;
			}
			if (changed_price < 10) {
				T.showInCenterShort(context, "请输入金额大于10元");
				return;
			}
			// Yuan to cents, rounded to the nearest cent, e.g. 12.34 gives 1234.
			int amount = (int) Math.round(changed_price * 100);
			createOrder("" + amount);
			break;
		}
	}

	/**
	 * Posts the order with type "01" and the amount in cents as a decimal string. amount is also
	 * kept for storing in PosData when the reply succeeds.
	 */
	private void createOrder(final String amount) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("prdordType", "01");
		params.put("prdordAmt", amount);
		System.out.println("下单金额：" + amount);
		Log.e("amount", amount + " ");
		MyHttpClient.post(context, Urls.CREATE_ORDER, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.json("[CreateOrder]", responseBody);
						try {
							BasicResponse response = new BasicResponse(
									responseBody, MicroShopActivity.this.context)
									.getResult();
							if (response.isSuccess()) {
								// Any earlier order data in PosData is cleared before the new
								// order number and amount are stored.
								if (PosData.getPosData().getPrdordNo() != null) {
									PosData.getPosData().clearPosData();
								}
								PosData.getPosData().setPrdordNo(
										response.getJsonBody().getString(
												"prdordNo"));
								PosData.getPosData().setPayAmt(amount);
								// Message 102 empties the cart before OrderActivity starts. A
								// JSONException is only printed, so a reply without prdordNo
								// leaves the screen as it was.
								handler.sendEmptyMessage(102);
								Intent intent = new Intent(context,
										OrderActivity.class);
								startActivity(intent);
							} else {
								T.ss(response.getMsg());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The error body is shown as text; with no response at all, 网络错误.
						MicroShopActivity.this.showDialog(responseBody == null ? "网络错误" : new String(
								responseBody));
					}

					// The loading dialog opens at start and is dismissed in onFinish, which runs
					// after onSuccess or onFailure.
					@Override
					public void onStart() {
						super.onStart();
						MicroShopActivity.this.showLoadingDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						MicroShopActivity.this.dismissLoadingDialog();
					}
				});
	}

	/**
	 * Leaves edit mode: it hides the keyboard, re-enables the sort bar and the list, and disables
	 * the field. An empty, non-numeric or below-10 value shows a toast and leaves the text as
	 * typed. A valid value is rewritten with two decimals, for example "15.5" becomes "15.50".
	 */
	private void changePrice() {
		is_et_onfocuse = false;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_shop_final_price.getWindowToken(), 0); // 强制隐藏键盘
		layout_shop_sort.setEnabled(true);
		shop_lv.setEnabled(true);
		et_shop_final_price.clearFocus();
		et_shop_final_price.setFocusable(false);
		et_shop_final_price.setEnabled(false);
		try {
			changed_price = Double.valueOf(et_shop_final_price.getText()
					.toString());
		} catch (NumberFormatException e) {
			changed_price = 0;
		}
		if (changed_price < 10) {
			T.showInCenterShort(context, "请输入金额大于10元");
		} else {
			et_shop_final_price.setText(String.format("%.2f", changed_price));
		}
	}

	/**
	 * Reorders list in place by price. 1 gives highest price first, -1 gives lowest first, and any
	 * other value leaves it unchanged. Collections.sort is stable, so items with equal prices keep
	 * their relative order.
	 */
	private void sortList(int i) {
		if (i == 1) {
			Collections.sort(list, new Comparator<ShopBean>() {

				@Override
				public int compare(ShopBean lhs, ShopBean rhs) {
					if (lhs.getItemPrice() < rhs.getItemPrice())
						return 1;
					else if (lhs.getItemPrice() == rhs.getItemPrice())
						return 0;
					else
						return -1;
				}
			});
		} else if (i == -1) {
			Collections.sort(list, new Comparator<ShopBean>() {

				@Override
				public int compare(ShopBean lhs, ShopBean rhs) {
					if (lhs.getItemPrice() > rhs.getItemPrice())
						return 1;
					else if (lhs.getItemPrice() == rhs.getItemPrice())
						return 0;
					else
						return -1;
				}
			});
		}
	}
}
