package com.lk.qf.pay.wedget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zc.wallet.pay.R;

import java.util.List;

/**
 * 省份选择: the names in the list of CustomListDialog's layout, shown as a DialogFragment; the tapped
 * one is reported through CustomListDialog's callback and the dialog closes.
 */
public class ShowProvinceListDialog extends DialogFragment {
	private String title;
	private List<String> provinces;
	private CustomListDialog.IClickListCallBack callBack;

	public static ShowProvinceListDialog newInstance(String title, List<String> provinces,
			CustomListDialog.IClickListCallBack callBack) {
		ShowProvinceListDialog dialog = new ShowProvinceListDialog();
		dialog.title = title;
		dialog.provinces = provinces;
		dialog.callBack = callBack;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.custom_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.custom_dialog_list_layout, container, false);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		ListView list = (ListView) view.findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.custom_dialog_list_item, R.id.tx, provinces));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				callBack.click(provinces.get(position), position);
				dismiss();
			}
		});
		return view;
	}
}
