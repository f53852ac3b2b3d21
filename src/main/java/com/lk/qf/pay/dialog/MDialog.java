/*
 * Binds the loading layout in the constructor and keeps its message view, so setText works at any
 * time after construction.
 */
package com.lk.qf.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zc.wallet.pay.R;

/**
 * 加载对话框: a spinner with a text.
 */
public class MDialog extends Dialog {
	private TextView msg;

	public MDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.common_loading_dialog);
		msg = (TextView) findViewById(R.id.dialog_msg);
	}

	public void setText(String text) {
		msg.setText(text);
	}
}
