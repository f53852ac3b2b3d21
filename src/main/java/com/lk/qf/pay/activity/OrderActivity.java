package com.lk.qf.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lk.qf.pay.beans.PosData;
import com.zc.wallet.pay.R;

/**
 * 订单: the order the micro shop has just created, as PosData holds it: its number and its amount
 * (kept in fen, shown in yuan). It is paid by card: "刷卡支付" opens quick pay for that amount.
 */
public class OrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		((TextView) findViewById(R.id.tv_orderno)).setText(PosData.getPosData().getPrdordNo());
		// payAmt is in fen as a digit string, e.g. "1234" → "12.34". Long.parseLong throws if it
		// is null or not numeric.
		final String money = String.format("%.2f", Long.parseLong(PosData.getPosData().getPayAmt()) / 100.0);
		((TextView) findViewById(R.id.tv_money)).setText(money + "元");
		findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The formatted yuan string is passed, not the amount in fen.
				startActivity(new Intent(OrderActivity.this, ZhifuKuaijieActivity.class).putExtra("money", money));
			}
		});
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
