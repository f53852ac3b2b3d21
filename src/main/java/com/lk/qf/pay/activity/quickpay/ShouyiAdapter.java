/*
 * Same list handling as TinforAdapter with the adapter_shouyi layout. Only the mapping of Tinfor
 * fields to the row's six views differs.
 */
package com.lk.qf.pay.activity.quickpay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zc.wallet.pay.R;

import java.util.List;

/**
 * VIP 收益记录的一行: 时间, 用户, 手机号, 收益类型, 提现状态, 金额(元).
 */
public class ShouyiAdapter extends TinforAdapter {

	public ShouyiAdapter(Context context, List<Tinfor> list) {
		super(context, list);
	}

	@Override
	protected int layout() {
		return R.layout.adapter_shouyi;
	}

	/**
	 * Every view is set on each call, so a reused row shows no stale text. A null amount shows as
	 * "null元" because of the string join.
	 */
	@Override
	protected void bind(View convertView, Tinfor info) {
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getPayTime());
		((TextView) convertView.findViewById(R.id.tv_username)).setText(info.getUserName());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(info.getPhone());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(info.getInType());
		((TextView) convertView.findViewById(R.id.tv_status)).setText(info.getPayStatus());
		((TextView) convertView.findViewById(R.id.tv_money)).setText(info.getTransAmt() + "元");
	}
}
