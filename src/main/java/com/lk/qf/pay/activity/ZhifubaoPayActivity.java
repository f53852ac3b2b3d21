package com.lk.qf.pay.activity;

import com.zc.wallet.pay.R;

/** 支付宝收款码: as the WeChat receipt code, for orderApi ZFB_SCAN. */
public class ZhifubaoPayActivity extends WeixinPayActivity {

	/**
	 * Only the layout differs here, and it must hold the view ids the parent looks up.
	 */
	@Override
	protected int layout() {
		return R.layout.activity_zhifubaopay;
	}
}
