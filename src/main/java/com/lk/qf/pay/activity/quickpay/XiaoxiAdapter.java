/*
 * Adapts a list of XiaoxiInfor to rows showing the question text and an answered or unanswered
 * label, reusing recycled row views through a ViewHolder stored in the view tag. Tapping a row
 * whose status is "0" shows a toast; any other status opens an AlertDialog with the answer text.
 * The list is held by reference, so the owning screen changes it and then calls
 * notifyDataSetChanged.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import java.util.List;

public class XiaoxiAdapter extends BaseAdapter{
	private Context context;
	List<XiaoxiInfor>appInfo;
	
	public XiaoxiAdapter(Context context, List<XiaoxiInfor> list) {
		this.context = context;
		this.appInfo = list;
	}
	
	@Override
	public int getCount() {
		return appInfo.size();
	}

	@Override
	public XiaoxiInfor getItem(int position) {
		return appInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot, not the entry, if the list is
		// reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Recycled views already carry their ViewHolder in the tag, so only freshly inflated rows
		// run findViewById.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.quickpay_xiaoxi_adapter, null);
			viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final XiaoxiInfor app = getItem(position);

		viewHolder.tv_wenti.setText(app.getFeedbackMessage());
		// Only the exact string "0" counts as unanswered; every other value is labelled answered.
		if (app.getMessageStatus().equals("0")) {
			viewHolder.tv_huida.setText("未回答");
		}else{
			viewHolder.tv_huida.setText("已回答");
		}
		
		// The listener is replaced on every bind so a recycled row reacts for the item it now
		// shows, not the one it showed before.
		viewHolder.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (app.getMessageStatus().equals("0")) {
					T.ss("客服忙，暂未回答您，我们会尽快处理");
				}else {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
					alertBuilder.setTitle("问题回答");
					alertBuilder.setMessage(app.getAnswerMessage());
					alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// Dismisses whatever the shared alertDialog field holds at press time,
							// which is the dialog created most recently by any row.
							alertDialog.dismiss();
						}
					});
					alertDialog = alertBuilder.create();
					alertDialog.show();
				}
			}
		});
		
		
		return convertView;
	}
	/**
	 * Shared by all rows; overwritten each time an answer dialog is created.
	 */
	Dialog alertDialog;
	
	class ViewHolder {
		ImageView img_bank;
		ImageView img_isclick;
		
		TextView tv_wenti;
		TextView tv_huida;
		LinearLayout item;

        public ViewHolder(View convertView) {
        	tv_wenti= (TextView) convertView.findViewById(R.id.tv_wenti);
        	tv_huida= (TextView) convertView.findViewById(R.id.tv_huida);
        	item= (LinearLayout) convertView.findViewById(R.id.item);
        }
    }

}
