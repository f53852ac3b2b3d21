package com.lk.qf.pay.activity.quickpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zc.wallet.pay.R;

import java.util.List;

/**
 * 分享达人列表的一行: 注册时间, 手机号(orderNo), 姓名(transAmt), 激活状态(inType), 认证状态(payStatus).
 */
public class DaEAdapter extends BaseAdapter {
	private Context context;
	private List<Tinfor> list;

	public DaEAdapter(Context context, List<Tinfor> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_shouyi1, null);
		}
		Tinfor info = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getPayTime());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(info.getOrderNo());
		((TextView) convertView.findViewById(R.id.tv_username)).setText(info.getTransAmt());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(info.getInType());
		((TextView) convertView.findViewById(R.id.tv_status)).setText(info.getPayStatus());
		return convertView;
	}
}
