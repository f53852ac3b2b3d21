/*
 * Adapts a list of ErweimaInfor records to ListView rows, each showing the QR name and QR code
 * number beside a fixed bank icon. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.lk.qf.pay.activity.quickpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zc.wallet.pay.R;

import java.util.List;

public class SlectAdapter extends BaseAdapter {
	 private Context context;
	 List<ErweimaInfor> appInfo;
	public SlectAdapter(Context context,List<ErweimaInfor> list) {
		this.context = context;
		this.appInfo = list;
	}
	@Override
	public int getCount() {
		
		return appInfo.size();
	}

	@Override
	public ErweimaInfor getItem(int position) {
		return appInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes if the list is reordered.
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder;
		// A row is inflated only when there is no view to recycle; otherwise the holder saved in
		// its tag is reused, avoiding repeated findViewById.
		if (convertView == null) {
			// View.inflate is static, so calling it through the null local works, which is what
			// the static-access warning suppression covers.
			view = view.inflate(context, R.layout.quickpay_bank_adapter, null);// 首先判断转换视图是否有值 空时
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		ErweimaInfor app = getItem(position);
		viewHolder.tv_bankname.setText(app.getQrName());
		viewHolder.tv_banknumb.setText(app.getQrCodeNo());
		app.getImagpath();
		// Every row gets the same default_bank image, whatever the item holds.
		viewHolder.img_bank.setImageResource(R.drawable.default_bank);
		return view;
	}
	class ViewHolder {
		ImageView img_isclick;
		ImageView img_bank;
		TextView  tv_bankname;
		TextView  tv_banknumb;
		public ViewHolder(View view) {
			img_bank = (ImageView) view.findViewById(R.id.img_bank);
			img_isclick=(ImageView)view.findViewById(R.id.img_isclick);
			tv_bankname=(TextView) view.findViewById(R.id.tv_bankname);
			tv_banknumb=(TextView) view.findViewById(R.id.tv_banknumb);
		}
	}
}
