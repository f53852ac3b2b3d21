/*
 * Subclass of KuaijieTijiaoActivity that starts the UnionPay plugin through UPPayAssistEx.startPay
 * with the transaction number and shows SDK integration steps in a text view.
 */
package com.unionpay.uppayplugin.demo;

import android.app.Activity;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付插件演示代码来源，接入者应参照该类处理来源及参数的处理
 * 
 */
public class NewKuaijieTijiaoctivity extends KuaijieTijiaoActivity {

	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		// The mode argument is not forwarded; the fixed string "00" and two null arguments go to
		// startPay.
		UPPayAssistEx.startPay(activity, null, null, tn, "00");
	}


	@Override
	public void updateTextView(TextView sourcelink) {
		// Builds a five-step, newline-separated guide and sets it as the view's text, replacing
		// whatever it held.
		String str = "接入指南：\n"
				+ "1:拷贝sdkPro目录下的UPPayAssistEx.jar到libs目录下\n"
				+ "2:根据需要拷贝sdkPro/jar/data.bin至工程的assets目录下\n"
				+ "3:根据需要拷贝sdkPro/jar/XXX/XXX.so到libs目录下\n"
				+ "4:根据需要拷贝sdkPro/jar/UPPayPluginExPro.jar到工程的libs目录下\n"
				+ "5:获取tn后通过UPPayAssistEx.startPay(...)方法调用控件";

		sourcelink.setText(str);
	}
}
