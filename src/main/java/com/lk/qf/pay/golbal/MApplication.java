/*
 * onCreate sets the static instance and preferences and initializes xUtils. Both statics are null
 * until then.
 */
package com.lk.qf.pay.golbal;

import android.app.Application;

import com.lk.qf.pay.tool.T;

import org.xutils.x;

public class MApplication extends Application {

	public static MApplication mApplicationContext;
	public static SharedPref mSharedPref;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplicationContext = this;
		mSharedPref = new SharedPref(this);
		x.Ext.init(this);
	}

	/**
	 * 实名认证和银行卡都审核通过才能继续, 否则提示用户
	 */
	public boolean chechStatus() {
		// Identity is checked before the card, so only the first failing step's message shows. For
		// example, uStatus 2 with cardBundingStatus 1 gives 银行卡审核中.
		if (User.uStatus != 2) {
			T.ss(User.uStatus == 1 ? "实名认证审核中" : "请先实名认证");
			return false;
		}
		if (User.cardBundingStatus != 2) {
			T.ss(User.cardBundingStatus == 1 ? "银行卡审核中" : "请先绑定银行卡");
			return false;
		}
		return true;
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
