/*
 * Shows a titled list of strings in a dialog. When a row is tapped, it passes the entry and its
 * index to a callback supplied by the caller, then dismisses itself. The dialog and its adapter
 * share the same list object, so a caller that changes the list calls setDataChange to redraw the
 * rows.
 */
package com.lk.qf.pay.wedget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zc.wallet.pay.R;

import java.util.List;

public class CustomListDialog extends Dialog {

	private Context context;
	private ListDialogAdapter adapter;
	private List<String> mData;
	private ListView mList;
	private String mtitle;
	private TextView mTitleTx;

	private IClickListCallBack mClickListCallBack;

	public interface IClickListCallBack {
		void click(String str,int position);
	}

	/**
	 * mData must not be null, because initViews calls size on it; the callback is also called
	 * without a null check.
	 */
	public CustomListDialog(Context context, List<String> mData,String mtitle,IClickListCallBack mClickListCallBack) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.mData = mData;
		this.mtitle = mtitle;
		this.mClickListCallBack = mClickListCallBack;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_list_layout);
		initViews();
	}
	
	/**
	 * The adapter is only created in onCreate, so calling this before the dialog is first shown
	 * throws a NullPointerException.
	 */
	public void setDataChange(){
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		int height = getContext().getResources().getDisplayMetrics().heightPixels;
		// Lists of more than six items get a fixed height of 70% of the screen so they scroll. For
		// example, a 1920-pixel-tall screen gives (int)(1920*0.7)=1344 pixels; six or fewer items
		// wrap their content.
		int heightPixels = (int) (height * 0.7);
		View dialog_ll = findViewById(R.id.custom_dialog_ll);
		ViewGroup.LayoutParams layoutParams = dialog_ll.getLayoutParams();
		if(mData.size()<=6){
			layoutParams.height =ViewGroup.LayoutParams.WRAP_CONTENT;
		}else{
			layoutParams.height=heightPixels;
		}
		dialog_ll.setLayoutParams(layoutParams);
		mList = (ListView) findViewById(R.id.list);
		mTitleTx = (TextView) findViewById(R.id.dialog_title);
		mTitleTx.setText(mtitle);
		adapter = new ListDialogAdapter(mData);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// On an empty list no callback runs and the dialog stays open.
				if (mData != null && mData.size() > 0) {
					mClickListCallBack.click(mData.get(position),position);
					dismiss();
				}

			}
		});
	}

	class ListDialogAdapter extends BaseAdapter {

		private List<String> mData;

		public ListDialogAdapter(List<String> mData) {
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0 for every row; the click listener reads
			// mData by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated and tagged with a new holder only when
			// convertView is null, otherwise the cached holder is reused, so every row's text must
			// be set again each time.
			ViewHolder mHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_list_item, null);
				mHolder=new ViewHolder();
				mHolder.tx = (TextView) convertView.findViewById(R.id.tx);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolder) convertView.getTag();
			}

			// Empty entries show an empty row.
			if (!TextUtils.isEmpty(mData.get(position))) {
				mHolder.tx.setText(mData.get(position));
			} else {
				// Clearing the text explicitly removes any text left over from a recycled row;
				// null entries also end up here.
				mHolder.tx.setText("");
			}

			return convertView;
		}

		class ViewHolder {
			private TextView tx;
		}

	}

}
