package com.lk.qf.pay.activity;

/**
 * 基类 for the screens with fragments: the same as BaseActivity (a support FragmentActivity).
 */
public class BaseFragmentActivity extends BaseActivity {
}
