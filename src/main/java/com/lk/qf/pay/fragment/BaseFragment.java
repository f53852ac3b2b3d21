package com.lk.qf.pay.fragment;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lk.qf.pay.dialog.MDialog;
import com.zc.wallet.pay.R;

/**
 * 基类 of the tab fragments: a loading dialog field and the message dialog (layout dialog_erro).
 */
public class BaseFragment extends Fragment {
	/**
	 * Not created here; subclasses build and dismiss it.
	 */
	protected MDialog dialog;

	/** 提示框 with one button that closes it */
	public void showDialog(String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		// show() must come before setContentView, or the dialog's own content replaces the
		// dialog_erro layout.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_erro);
		((TextView) window.findViewById(R.id.tv_erro_msg)).setText(msg);
		window.findViewById(R.id.bt_erro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
}
