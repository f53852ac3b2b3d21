/*
 * Shows the merchant's balance, fetching it again whenever the tab becomes visible, and opens
 * either the trade list or the bill screen. A balance reply updates the text view only when its
 * code reads as zero. Errors are only logged and leave the last value shown.
 */
package com.lk.qf.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lk.qf.pay.activity.TradeListActivity;
import com.lk.qf.pay.activity.quickpay.ZhangdanActivity;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提现 tab: the balance, the trade records with their T+0 withdraw buttons, and the bill with the
 * balance withdrawal.
 */
public class WithdrawFragment extends BaseFragment implements View.OnClickListener {

	private View layoutView;
	private TextView tv_balance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.fragment_withdraw, container, false);
		tv_balance = (TextView) layoutView.findViewById(R.id.user_balance_tv_balance_enable);
		layoutView.findViewById(R.id.btn_withdraw_cash).setOnClickListener(this);
		layoutView.findViewById(R.id.btn_out_cash).setOnClickListener(this);
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers the return from another activity, while onHiddenChanged covers switching tabs.
		getBalance();
	}

	/** the tabs are shown and hidden, not resumed */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getBalance();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_withdraw_cash:// 交易提现: the trade records
			// The card count is checked before chechStatus, so a merchant with no card gets this
			// message even if identity checks would fail too. chechStatus shows its own message
			// when it returns false.
			if (User.cardNum == 0) {
				T.ss("请先绑定银行卡");
				return;
			}
			if (MApplication.mApplicationContext.chechStatus()) {
				startActivity(new Intent(getActivity(), TradeListActivity.class));
			}
			break;
		case R.id.btn_out_cash:// 余额提现: the bill
			startActivity(new Intent(getActivity(), ZhangdanActivity.class));
			break;
		}
	}

	private void getBalance() {
		RequestParams params = new RequestParams(Urls.ROOT_URL + "settle/queryMerBalance.json");
		params.addBodyParameter("userId", User.uId);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// optInt reads "000000" as 0, but it also returns 0 for a missing or
					// non-numeric respCode, so those replies update the text as well.
					if (json.optInt("respCode") == 0) {
						// A missing balance gives "", and the view then shows just 元.
						tv_balance.setText(json.optString("balance") + "元");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only logged, so the balance keeps its previous text.
				Log.e("tag", ex.toString());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
