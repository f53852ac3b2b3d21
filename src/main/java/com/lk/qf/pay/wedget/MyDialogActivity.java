package com.lk.qf.pay.wedget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lk.qf.pay.activity.LoginActivity;
import com.zc.wallet.pay.R;

/**
 * 提示框 in its own activity (dialog theme), so it outlives AppExit: shows the extras title and
 * msg; OK leads back to the login.
 */
public class MyDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog_layout);
		// Only the button closes this; a touch outside does nothing.
		setFinishOnTouchOutside(false);
		((TextView) findViewById(R.id.dialog_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.dialog_msg)).setText(getIntent().getStringExtra("msg"));
		findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NEW_TASK with CLEAR_TASK drops the whole task, so login is left as the only
				// screen and back cannot return.
				startActivity(new Intent(MyDialogActivity.this, LoginActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}
		});
	}

}
