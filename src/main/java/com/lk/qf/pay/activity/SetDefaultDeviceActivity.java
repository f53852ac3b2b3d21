/*
 * Lets the user pick a default terminal type from five radio buttons and stores the choice as an
 * int from 0 to 4 in a private preferences file. Checking a button only stages the value in a
 * shared editor. The confirm button commits it and closes the screen, while the top back button
 * closes without committing. On start, the stored value checks the matching button, and 0 is used
 * if nothing is stored.
 */
package com.lk.qf.pay.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zc.wallet.pay.R;

public class SetDefaultDeviceActivity extends BaseActivity {
	private RadioGroup mRadiogroup;
	private RadioButton mRadio0;
	private RadioButton mRadio1;
	private RadioButton mRadio2;
	private RadioButton mRadio3;
	private RadioButton mRadio4;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	private String SET_DEFAULT_DEVICE = "set_default_device";
	private String key = "set_default_device_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_default_device);
		// One editor is kept for the whole screen, so every radio change builds up in it until
		// commit.
		sp = getSharedPreferences(SET_DEFAULT_DEVICE, Context.MODE_PRIVATE);
		edit = sp.edit();
		initTopTitle();
		initRadioGroup();
		Button bt = (Button) findViewById(R.id.bt_set_default_device);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes the staged choice synchronously before the screen closes.
				edit.commit();
				finish();
			}
		});
	}

	private void initRadioGroup() {
		// 默认设备类型radioGroup
		mRadiogroup = (RadioGroup) findViewById(R.id.type_radioGroup);
		mRadio0 = (RadioButton) findViewById(R.id.type_radio0);
		mRadio1 = (RadioButton) findViewById(R.id.type_radio1);
		mRadio2 = (RadioButton) findViewById(R.id.type_radio2);
		mRadio3 = (RadioButton) findViewById(R.id.type_radio3);
		mRadio4 = (RadioButton) findViewById(R.id.type_radio4);
		// The listener is attached before the stored choice is restored, so restoring it also
		// stages that same value in the editor.
		mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == mRadio0.getId()) {
					edit.putInt(key, 0);
				} else if (checkedId == mRadio1.getId()) {
					edit.putInt(key, 1);
				} else if (checkedId == mRadio2.getId()) {
					edit.putInt(key, 2);
				} else if (checkedId == mRadio3.getId()) {
					edit.putInt(key, 3);
				} else if (checkedId == mRadio4.getId()) {
					edit.putInt(key, 4);
				}
			}
		});
		// A stored value outside 0 to 4 leaves every button unchecked.
		switch (sp.getInt(key, 0)) {
		case 0:
			mRadio0.setChecked(true);
			break;
		case 1:
			mRadio1.setChecked(true);
			break;
		case 2:
			mRadio2.setChecked(true);
			break;
		case 3:
			mRadio3.setChecked(true);
			break;
		case 4:
			mRadio4.setChecked(true);
			break;

		default:
			break;
		}
	}

	private void initTopTitle() {
		View layout = findViewById(R.id.bound_top);
		Button topBack = (Button) layout.findViewById(R.id.top_back);
		TextView topTitle = (TextView) layout.findViewById(R.id.top_title);
		topTitle.setText("终端种类");
		topBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetDefaultDeviceActivity.this.finish();
			}
		});
	}

}
