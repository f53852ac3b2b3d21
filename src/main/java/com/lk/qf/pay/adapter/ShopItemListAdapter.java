/*
 * Shows ShopBean items as list rows with a picture, name, price, count and minus/plus buttons.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag, and it tags each button
 * with its row position, so the one MyClickListener shared by all rows can tell which item was
 * pressed. A click on a whole row adds that item's count times its price to a running total held
 * in the adapter.
 */
package com.lk.qf.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lk.qf.pay.beans.ShopBean;
import com.zc.wallet.pay.R;

import java.util.ArrayList;
import java.util.List;

public class ShopItemListAdapter  extends BaseAdapter implements AdapterView.OnItemClickListener{
	private Context context;
	
	private List<ShopBean> list;
	
	protected int totalNum=0;
	private double totalPrice;
	
	private MyClickListener mListener;
	
	public ShopItemListAdapter(Context context, ArrayList<ShopBean> list,MyClickListener listener) {
			this.context = context;
			this.list=list;
			this.mListener=listener;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
    {
      return position;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and searched for its child views; a recycled row already
		// carries its holder in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_list, null);
			
			viewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.shop_iv_item);
			viewHolder.itemNameTextView = (TextView) convertView.findViewById(R.id.shop_tv_item_name);
			viewHolder.itemPriceTextView = (TextView) convertView.findViewById(R.id.shop_tv_item_price);
			viewHolder.itemNumberTextView = (TextView) convertView.findViewById(R.id.shop_tv_item_number);
			
			viewHolder.shop_lv_minus_bt=(Button)convertView.findViewById(R.id.shop_lv_minus);
			viewHolder.shop_lv_plus_bt=(Button)convertView.findViewById(R.id.shop_lv_plus);
			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		ShopBean bean=list.get(position);
		viewHolder.itemImageView.setImageResource(getResourse(bean.getItemPicture()));
		
		viewHolder.itemNumberTextView.setText(""+bean.getItemNum());
		// Two decimals are kept, so a price of 12.5 shows as "￥12.50".
		viewHolder.itemPriceTextView.setText("￥"+String.format("%.2f", bean.getItemPrice()));
		viewHolder.itemNameTextView.setText(bean.getItemName());
		
		
		// 按钮的Tag保存当前位置，供MyClickListener回调使用
		viewHolder.shop_lv_minus_bt.setOnClickListener(mListener);
		// The tags are reset on every bind, not only when a row is inflated, because a recycled
		// row may now show another item and a stale tag would report the old position.
		viewHolder.shop_lv_minus_bt.setTag(position);
		viewHolder.shop_lv_plus_bt.setOnClickListener(mListener);
		viewHolder.shop_lv_plus_bt.setTag(position);
		return convertView;
	}

	/**
	 * 根据图片名获取商品图片资源Id
	 */
	private int getResourse(String name) {
		// Names that match none of the branches fall back to the chair picture: "item_shafa" gives
		// R.drawable.item_shafa, while "item_table" gives R.drawable.item_chair; a null name
		// throws at equals.
		int i = R.drawable.item_chair;
		if (!name.equals("item_chair")) {
			if (name.equals("item_phone")) {
				i = R.drawable.item_phone;
			} else if (name.equals("item_shoujike")) {
				i = R.drawable.item_shoujike;
			} else if (name.equals("item_shafa")) {
				i = R.drawable.item_shafa;
			} else if (name.equals("item_phonenew")) {
				i = R.drawable.item_phonenew;
			} 
		} 
		return i;
	}
	

	class ViewHolder {
		ImageView itemImageView;
		TextView itemNameTextView;
		TextView itemPriceTextView;
	    TextView itemNumberTextView;
	    Button shop_lv_minus_bt;
	    Button shop_lv_plus_bt;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopBean bean=list.get(position);
		// Each click adds count × price, e.g. 2 × 9.5 adds 19.0; clicking the same row again adds
		// it again.
		totalPrice+=bean.getItemNum()*bean.getItemPrice();
	}
	
	
	/**
	 * 按钮监听点击事件
	 *
	 */
	public static abstract class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The view's tag must be an Integer: any other type fails the cast, and a null tag
			// fails on unboxing.
			myOnClick((Integer)v.getTag(), v);
		}
		public abstract void myOnClick(int position,View v);
		
	}

}
