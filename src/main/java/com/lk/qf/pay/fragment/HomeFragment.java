/*
 * Builds the home tab and sends each tap to one handler. Entries that need no amount open their
 * screens directly. The others read the amount field, check it, and start their screen with the
 * amount and fixed extras. A notice is stored whether it arrives before or after the view exists,
 * and is applied as soon as both are there. The receipt-code entry first queries the server and
 * only then opens the screen that lists the codes.
 */
package com.lk.qf.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lk.qf.pay.activity.CashinHelpActivity;
import com.lk.qf.pay.activity.CreditCardActivity;
import com.lk.qf.pay.activity.MicroShopActivity;
import com.lk.qf.pay.activity.ServiceWebViewActivity;
import com.lk.qf.pay.activity.SetDefaultDeviceActivity;
import com.lk.qf.pay.activity.ShowQRCodeActivity;
import com.lk.qf.pay.activity.ZhifuDaEActivity;
import com.lk.qf.pay.activity.ZhifuKuaijieActivity;
import com.lk.qf.pay.activity.quickpay.PaymenTypeActivity;
import com.lk.qf.pay.activity.quickpay.ShouyiActivity;
import com.lk.qf.pay.activity.quickpay.SlectQrcodeActivity;
import com.lk.qf.pay.activity.quickpay.ZhongjianActivity;
import com.lk.qf.pay.beans.QRcodeBean;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.T;
import com.zc.wallet.pay.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页 tab: the newest notice in a marquee, the amount and the ways to take it, and the
 * merchant's other services.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Every id here gets this fragment as its click listener. An id added here also needs a case
	 * in onClick: in the first switch if it needs no amount, in the second if it does.
	 */
	private static final int[] ENTRIES = { R.id.collect_money, R.id.btn_kuaijie, R.id.btn_kuaijie1,
			R.id.btn_saoma, R.id.btn_saoma1, R.id.xinyongka, R.id.home_shop, R.id.home_qrcode,
			R.id.vip_shouyi, R.id.home_help, R.id.btn_device, R.id.home_service };

	private View layoutView;
	private TextView tv_new_notice;
	private EditText et_amount;
	/** the notice that came before the view was made */
	private String notice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.fragment_home, container, false);
		tv_new_notice = (TextView) layoutView.findViewById(R.id.tv_new_notice);
		tv_new_notice.setSelected(true); // 跑马灯 runs only while selected
		et_amount = (EditText) layoutView.findViewById(R.id.amountEditText);
		for (int id : ENTRIES) {
			layoutView.findViewById(id).setOnClickListener(this);
		}
		// Shows a notice that setTv_new_notice stored while no view existed, and restores it when
		// the view is built again.
		if (notice != null) {
			tv_new_notice.setText(notice);
		}
		return layoutView;
	}

	/** 最新公告; may come before the view exists */
	public void setTv_new_notice(String text) {
		// Stored even when the view exists, so a view created later shows the same text.
		notice = text;
		if (tv_new_notice != null) {
			tv_new_notice.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		// Entries that need no amount return here, before the amount is read.
		switch (v.getId()) {
		case R.id.xinyongka:// 信用卡, 贷款
			startActivity(new Intent(getActivity(), CreditCardActivity.class));
			return;
		case R.id.home_shop:// 微店
			startActivity(new Intent(getActivity(), MicroShopActivity.class));
			return;
		case R.id.home_qrcode:// 我的收款码
			showQRCodes();
			return;
		case R.id.vip_shouyi:// 收益
			startActivity(new Intent(getActivity(), ShouyiActivity.class));
			return;
		case R.id.home_help:// 收款帮助
			startActivity(new Intent(getActivity(), CashinHelpActivity.class));
			return;
		case R.id.btn_device:// 默认设备
			startActivity(new Intent(getActivity(), SetDefaultDeviceActivity.class));
			return;
		case R.id.home_service:// 服务
			startActivity(new Intent(getActivity(), ServiceWebViewActivity.class));
			return;
		}
		// the ways to take the amount
		String amount = et_amount.getText().toString().trim();
		// Needs digits with at most two decimals and a value above zero. "12.5" passes, "12.345"
		// and ".5" fail the pattern, and "0.00" matches but fails the > 0 test. Parsing cannot
		// throw, since only matching strings reach it.
		if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
			T.ss("请输入正确的金额");
			return;
		}
		Intent intent = new Intent();
		// Each case sets the target screen and its extras. The fengding and rateFlag values are
		// fixed strings passed on as they are.
		switch (v.getId()) {
		case R.id.collect_money:// 收款: 微信, 支付宝, 扫码
			intent.setClass(getActivity(), PaymenTypeActivity.class).putExtra("transAmt", amount);
			break;
		case R.id.btn_kuaijie:// 快捷收款
			intent.setClass(getActivity(), ZhifuKuaijieActivity.class).putExtra("money", amount)
					.putExtra("fengding", "0").putExtra("rateFlag", "03");
			break;
		case R.id.btn_kuaijie1:// 大额收款 (封顶)
			intent.setClass(getActivity(), ZhifuDaEActivity.class).putExtra("money", amount)
					.putExtra("fengding", "1").putExtra("rateFlag", "01");
			break;
		case R.id.btn_saoma:// 选择收款码再刷卡
			intent.setClass(getActivity(), SlectQrcodeActivity.class).putExtra("money", amount)
					.putExtra("rateFlag", "03");
			break;
		case R.id.btn_saoma1:// 会员优惠收款
			intent.setClass(getActivity(), ZhongjianActivity.class).putExtra("money", amount);
			break;
		}
		startActivity(intent);
	}

	/** the merchant's receipt codes (queryMerQRCode.do) in ShowQRCodeActivity */
	private void showQRCodes() {
		// Posts the merchant id from User.uId. The reply's data array becomes the list handed to
		// ShowQRCodeActivity.
		RequestParams params = new RequestParams(Urls.ROOT_URL + "noCardPay/queryMerQRCode.do");
		params.addBodyParameter("custId", User.uId);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (!json.optString("respCode").equals("000000")) {
						T.ss(json.optString("respDesc"));
						return;
					}
					JSONArray data = json.getJSONArray("data");
					ArrayList<QRcodeBean> codes = new ArrayList<QRcodeBean>();
					// optString turns a missing qrPath or qrCodeNo into "" instead of failing. An
					// empty array still opens the screen, with an empty list.
					for (int i = 0; i < data.length(); i++) {
						JSONObject code = data.getJSONObject(i);
						codes.add(new QRcodeBean(code.optString("qrPath"), code.optString("qrCodeNo")));
					}
					// The ArrayList goes in as a Serializable extra, so QRcodeBean must be
					// serializable for the intent to carry it.
					startActivity(new Intent(getActivity(), ShowQRCodeActivity.class).putExtra("imgsCode", codes));
				} catch (JSONException e) {
					// A malformed reply is only printed, and the user gets no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString());
				T.ss("服务器请求失败");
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
