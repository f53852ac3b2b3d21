/*
 * Handles three server response codes by sending the user back to login, and does nothing for any
 * other code. With no context, it starts the login screen from the application context as a new
 * task and clears the old back stack. With a context, it shows a dialog activity with a title and
 * message, then calls AppExit on that same context.
 */
package com.lk.qf.pay.utils;

import android.content.Context;
import android.content.Intent;

import com.lk.qf.pay.activity.LoginActivity;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.tool.AppManager;
import com.lk.qf.pay.wedget.MyDialogActivity;

public class ResponseUtil {

	/**
	 * The code must not be null, because equals is called on it.
	 */
	public static void response(final Context context, String code){

		if (code.equals("888889")) {
			// A null context gives no activity to launch from, so the application context is used;
			// starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and
			// CLEAR_TASK only takes effect together with it.
			if (context == null) {
				MApplication.mApplicationContext.getApplicationContext().startActivity(new Intent(MApplication.mApplicationContext.getApplicationContext(), LoginActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
								.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
			} else {
				context.startActivity(new Intent(context, MyDialogActivity.class).putExtra("title", "账户安全提示")
						.putExtra("msg", "该账户已在其它设备登录！"));
				// The dialog activity is started before AppExit is called with the same context.
				AppManager.getAppManager().AppExit(context);

			}
		} else if(code.equals("888888")){
			// Same fallback as the first branch; only the message shown differs.
			if (context == null) {
				MApplication.mApplicationContext.getApplicationContext().startActivity(new Intent(MApplication.mApplicationContext.getApplicationContext(), LoginActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
								.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
			} else {
				Intent it = new Intent(context, MyDialogActivity.class);
				it.putExtra("title", "账户安全提示");
				it.putExtra("msg", "账户长时间未操作,请重新登录.");
				context.startActivity(it);
				AppManager.getAppManager().AppExit(context);
			}
		} else if(code.equals("900001")){
			// Same fallback again, with its own message text.
			if (context == null) {
				MApplication.mApplicationContext.getApplicationContext().startActivity(new Intent(MApplication.mApplicationContext.getApplicationContext(), LoginActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
								.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
			} else {
				Intent it = new Intent(context, MyDialogActivity.class);
				it.putExtra("title", "账户安全提示");
				it.putExtra("msg", "客户端未登录,请重新登录.");
				context.startActivity(it);
				AppManager.getAppManager().AppExit(context);
			}
		}

	}
}
