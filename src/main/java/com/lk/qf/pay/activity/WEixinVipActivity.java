package com.lk.qf.pay.activity;

import com.zc.wallet.pay.R;

/**
 * VIP 续费 (微信): 按 VipActivity 传来的金额下单 (orderApi, custId, transAmt)，把订单的支付码显示为二维码，
 * 同微信收款码 (没有收款码编号)。
 */
public class WEixinVipActivity extends WeixinPayActivity {

	@Override
	protected int layout() {
		return R.layout.activity_zhifubaopay1;
	}
}
