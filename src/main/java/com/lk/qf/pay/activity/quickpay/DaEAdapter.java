/*
 * Reuses TinforAdapter's list handling and view recycling, changing only the row layout and which
 * Tinfor fields fill which views.
 */
package com.lk.qf.pay.activity.quickpay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zc.wallet.pay.R;

import java.util.List;

/**
 * 分享达人列表的一行: 注册时间, 手机号(orderNo), 姓名(transAmt), 激活状态(inType), 认证状态(payStatus).
 */
public class DaEAdapter extends TinforAdapter {

	public DaEAdapter(Context context, List<Tinfor> list) {
		super(context, list);
	}

	@Override
	protected int layout() {
		return R.layout.adapter_shouyi1;
	}

	/**
	 * Sets all five views on every call, because a recycled row would otherwise keep the previous
	 * record's text.
	 */
	@Override
	protected void bind(View convertView, Tinfor info) {
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getPayTime());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(info.getOrderNo());
		((TextView) convertView.findViewById(R.id.tv_username)).setText(info.getTransAmt());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(info.getInType());
		((TextView) convertView.findViewById(R.id.tv_status)).setText(info.getPayStatus());
	}
}
