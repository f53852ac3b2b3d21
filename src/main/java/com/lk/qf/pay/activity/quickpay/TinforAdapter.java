/*
 * Adapts a List<Tinfor> to a list view. getView either reuses a recycled row or inflates layout(),
 * then hands the row to bind with the item at that position. Subclasses override only layout() and
 * bind().
 */
package com.lk.qf.pay.activity.quickpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zc.wallet.pay.R;

import java.util.List;

/**
 * 订单(账单)列表的一行: 时间, 订单号, 支付方式, 状态, 金额(元), 付款人, 二维码编号.
 */
public class TinforAdapter extends BaseAdapter {
	private Context context;
	private List<Tinfor> list;

	public TinforAdapter(Context context, List<Tinfor> list) {
		this.context = context;
		// The list is kept by reference, so the caller's later changes show after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Tinfor getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is taken to come from the same layout(), which holds because each adapter
		// returns one fixed layout.
		if (convertView == null) {
			convertView = View.inflate(context, layout(), null);
		}
		bind(convertView, getItem(position));
		return convertView;
	}

	protected int layout() {
		return R.layout.adapter_income;
	}

	/**
	 * Amounts get 元 appended, so "12.00" shows as "12.00元" and null as "null元".
	 */
	protected void bind(View convertView, Tinfor info) {
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getPayTime());
		((TextView) convertView.findViewById(R.id.tv_orderno)).setText(info.getOrderNo());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(info.getPayOrdType());
		((TextView) convertView.findViewById(R.id.tv_status)).setText(info.getPayStatus());
		((TextView) convertView.findViewById(R.id.tv_money)).setText(info.getTransAmt() + "元");
		((TextView) convertView.findViewById(R.id.tv_username)).setText(info.getUserName());
		((TextView) convertView.findViewById(R.id.tv_erweima)).setText(info.getqRCodeNo());
	}
}
