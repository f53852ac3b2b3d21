package com.lk.qf.pay.activity;

/**
 * VIP 续费 (支付宝): 同 WEixinVipActivity，orderApi 为 ZFB_SCAN。
 */
public class ZhifubaoVipActivity extends WEixinVipActivity {
}
