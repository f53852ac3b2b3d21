package com.lk.qf.pay.wedget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.List;

/**
 * 省份选择: CustomListDialog held by a DialogFragment; the tapped name is reported through its
 * callback and the dialog closes.
 */
public class ShowProvinceListDialog extends DialogFragment {
	private String title;
	private List<String> provinces;
	private CustomListDialog.IClickListCallBack callBack;

	/**
	 * The list and callback are passed to CustomListDialog as they are.
	 */
	public static ShowProvinceListDialog newInstance(String title, List<String> provinces,
			CustomListDialog.IClickListCallBack callBack) {
		ShowProvinceListDialog dialog = new ShowProvinceListDialog();
		dialog.title = title;
		dialog.provinces = provinces;
		dialog.callBack = callBack;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A new CustomListDialog is built each time the fragment asks for its dialog, using the
		// same title, list and callback.
		return new CustomListDialog(getActivity(), provinces, title, callBack);
	}
}
