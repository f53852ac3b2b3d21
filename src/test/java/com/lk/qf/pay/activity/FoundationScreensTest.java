/*
 * Robolectric tests that start screens with the stub reset and merchant M10001 logged in. They
 * drive the screens' views by clicks and key events. Robolectric shadows are used to check the
 * results: shown dialogs, the latest toast, shared preferences and WebView history. Each test
 * builds its own activity, so nothing but the stub state and stored preferences carries from one
 * screen to the next.
 */
package com.lk.qf.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lk.qf.pay.Stub;
import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.tool.T;
import com.lk.qf.pay.wedget.CustomListDialog;
import com.zc.wallet.pay.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The base dialogs and the screens that stand on the core alone. */
@RunWith(RobolectricTestRunner.class)
public class FoundationScreensTest {

	/**
	 * Runs before each test: reset first, then log in, so every test starts as merchant M10001
	 * whatever an earlier test changed.
	 */
	@Before
	public void setUp() {
		Stub.reset();
		Stub.loginAs("M10001");
	}

	/**
	 * setup() runs the whole create, start, resume and visible sequence, so the layout is inflated
	 * and findViewById works as soon as this returns.
	 */
	private static <A extends Activity> A open(Class<A> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	@Test
	public void loadingDialogIsOneUncancelableDialogAndMessageDialogClosesOnOk() {
		CashinHelpActivity activity = open(CashinHelpActivity.class);
		activity.showLoadingDialog();
		Dialog loading = ShadowDialog.getLatestDialog();
		// A second call while the first dialog is up; the count below proves it neither stacked a
		// new dialog nor replaced the first.
		activity.showLoadingDialog();
		assertTrue(loading instanceof MDialog);
		// getShownDialogs counts every dialog shown since the test began, so 1 means the second
		// showLoadingDialog opened nothing.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("加载中...", ((TextView) loading.findViewById(R.id.dialog_msg)).getText().toString());
		assertFalse(shadowOf(loading).isCancelable());
		activity.dismissLoadingDialog();
		// Dismissing twice must not throw when no loading dialog is showing any more.
		activity.dismissLoadingDialog();
		assertFalse(loading.isShowing());

		activity.showDialog("余额不足");
		Dialog msg = ShadowDialog.getLatestDialog();
		assertEquals("余额不足", ((TextView) msg.findViewById(R.id.tv_erro_msg)).getText().toString());
		// Tapping the OK button is what closes the message dialog; the assertion below checks it
		// is no longer showing.
		msg.findViewById(R.id.bt_erro).performClick();
		assertFalse(msg.isShowing());

		T.ss("已发送");
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());
		// The toast text is the fixed prefix plus the status code, so 500 gives "网络错误:500"; the
		// exception adds nothing to it.
		activity.networkError(500, new RuntimeException());
		assertEquals("网络错误:500", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cashinHelpShowsTitleAndBackCloses() {
		CashinHelpActivity activity = open(CashinHelpActivity.class);
		// The title sits in the included title bar, so it is looked up inside that view rather
		// than on the whole screen.
		TextView title = (TextView) activity.findViewById(R.id.titlebar_wd).findViewById(R.id.common_title_name);
		assertEquals("刷卡帮助信息", title.getText().toString());
		activity.findViewById(R.id.common_title_tv_btnback_des).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void defaultDeviceIsStoredOnConfirmOnlyAndShownAgain() {
		SetDefaultDeviceActivity activity = open(SetDefaultDeviceActivity.class);
		// With nothing stored yet, the first radio button is the one checked.
		assertTrue(((RadioButton) activity.findViewById(R.id.type_radio0)).isChecked());
		activity.findViewById(R.id.type_radio3).performClick();
		activity.findViewById(R.id.bt_set_default_device).performClick();
		assertTrue(activity.isFinishing());
		// The default of -1 makes a missing key fail with a value no radio button uses; 3 is the
		// index of type_radio3.
		assertEquals(3, activity.getSharedPreferences("set_default_device", Context.MODE_PRIVATE)
				.getInt("set_default_device_key", -1));

		// the top back button leaves without storing the new choice
		activity = open(SetDefaultDeviceActivity.class);
		// Reopening reads the stored choice back, so radio 3 is checked again.
		assertTrue(((RadioButton) activity.findViewById(R.id.type_radio3)).isChecked());
		activity.findViewById(R.id.type_radio1).performClick();
		// top_back finishes the screen without saving radio 1, which the reopen below proves.
		activity.findViewById(R.id.top_back).performClick();
		assertTrue(activity.isFinishing());
		activity = open(SetDefaultDeviceActivity.class);
		assertTrue(((RadioButton) activity.findViewById(R.id.type_radio3)).isChecked());
	}

	@Test
	public void serviceWebViewBackStepsThroughHistoryThenCloses() {
		ServiceWebViewActivity activity = open(ServiceWebViewActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.sdzm_webView);
		// On open the screen loads this fixed address into its WebView.
		assertEquals("https://www.baidu.com", shadowOf(web).getLastLoadedUrl());
		// the page the screen opened, then a link followed on it
		shadowOf(web).pushEntryToHistory("www.baidu.com");
		shadowOf(web).pushEntryToHistory("https://www.baidu.com/more.html");
		pressBack(activity);
		// With two history entries the first back calls goBack once and the screen stays open.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		pressBack(activity);
		// The goBack count stays at 1: with no earlier page left, the second back closes the
		// screen instead of stepping back.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends a full press, down then up. Activity's default back handling acts on the up event only
	 * after it has tracked the down, so an up alone would not close a screen.
	 */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void listDialogReportsTappedStringAndCloses() {
		// the settlement card's 开户省份 picker
		Activity activity = Robolectric.buildActivity(BindBankCardActivity.class, new Intent().setAction("绑定银行卡")).setup().get();
		activity.findViewById(R.id.bankprovincename_tv).performClick();
		// Draining the main looper runs whatever the click posted, so the dialog is shown before
		// it is fetched.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomListDialog);
		assertEquals("选择开户省份", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// populateItems makes the ListView create its item views, without which getChildAt would
		// return null.
		shadowOf(list).populateItems();
		assertEquals("北京", ((TextView) list.getChildAt(0).findViewById(R.id.tx)).getText().toString());
		// Taps position 1 and compares with that row's own text, so the test holds whatever
		// province is second in the list.
		shadowOf(list).performItemClick(1);
		assertEquals(((TextView) list.getChildAt(1).findViewById(R.id.tx)).getText().toString(),
				((TextView) activity.findViewById(R.id.bankprovincename_tv)).getText().toString());
		assertFalse(dialog.isShowing());
	}
}
