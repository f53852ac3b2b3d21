/*
 * Subclass of KuaijieActivity that starts the UnionPay plugin directly through
 * UPPayAssistEx.startPay and leaves the source text view unchanged.
 */
package com.unionpay.uppayplugin.demo;

import android.app.Activity;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;

public class NewKuaijieActivity extends KuaijieActivity {

	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		// The fixed string "00" is passed instead of the mode argument, and the two middle
		// arguments are null.
		UPPayAssistEx.startPay(activity, null, null, tn, "00");
	}

	@Override
	public void updateTextView(TextView sourcelink) {
	}
}
