package com.lk.qf.pay.activity.quickpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zc.wallet.pay.R;

import java.util.List;

/**
 * VIP 收益记录的一行: 时间, 用户, 手机号, 收益类型, 提现状态, 金额(元).
 */
public class ShouyiAdapter extends BaseAdapter {
	private Context context;
	private List<Tinfor> list;

	public ShouyiAdapter(Context context, List<Tinfor> list) {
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
			convertView = View.inflate(context, R.layout.adapter_shouyi, null);
		}
		Tinfor info = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getPayTime());
		((TextView) convertView.findViewById(R.id.tv_username)).setText(info.getUserName());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(info.getPhone());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(info.getInType());
		((TextView) convertView.findViewById(R.id.tv_status)).setText(info.getPayStatus());
		((TextView) convertView.findViewById(R.id.tv_money)).setText(info.getTransAmt() + "元");
		return convertView;
	}
}
