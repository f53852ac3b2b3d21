package com.lk.qf.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lk.qf.pay.beans.PosData;
import com.zc.wallet.pay.R;

/**
 * 订单: the order the micro shop has just created, as PosData holds it: its number and its amount
 * (kept in fen, shown in yuan).
 */
public class OrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		((TextView) findViewById(R.id.tv_orderno)).setText(PosData.getPosData().getPrdordNo());
		((TextView) findViewById(R.id.tv_money)).setText(
				String.format("%.2f", Long.parseLong(PosData.getPosData().getPayAmt()) / 100.0) + "元");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
