/*
 * Drives the app's service screens under Robolectric against the stub server, with each test
 * logged in as merchant M10001. Tests click a view and then read what it started in one of two
 * ways: as a class name through StartTest.started, or as a live screen through open, which builds
 * and sets up the activity from the popped intent. List contents arrive asynchronously from the
 * stub. List tests therefore wait with Stub.waitFor until the adapter holds the expected count,
 * then bind rows through getView. Dialog and toast texts come from Robolectric's latest shadowed
 * dialog and toast.
 */
package com.lk.qf.pay;

import static com.lk.qf.pay.AccountTest.start;
import static com.lk.qf.pay.AccountTest.text;
import static com.lk.qf.pay.AccountTest.type;
import static com.lk.qf.pay.StartTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lk.qf.pay.activity.AboutActivity;
import com.lk.qf.pay.activity.CertificationInforActivity;
import com.lk.qf.pay.activity.HelpActivity;
import com.lk.qf.pay.activity.MoreActivity;
import com.lk.qf.pay.activity.NoticeActivity;
import com.lk.qf.pay.activity.quickpay.FankuiActivity;
import com.lk.qf.pay.activity.quickpay.KefuActivity;
import com.lk.qf.pay.activity.quickpay.XiaoxiActivity;
import com.lk.qf.pay.golbal.MApplication;
import com.zc.wallet.pay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Service: about, help, more; notices; customer service and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Before
	public void setUp() {
		// Reset comes before loginAs so the login applies to the reset state. The tests rely on
		// the seeded counts they check, such as three notices and two replies.
		Stub.reset();
		Stub.loginAs("M10001");
	}

	/**
	 * getLatestAlertDialog is null until an AlertDialog has been shown, and shadowing null fails
	 * here. Call this only after the click that opens a dialog.
	 */
	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aboutHelpAndMore() throws Exception {
		// 更多 of the certification screen, and its four entries
		CertificationInforActivity cer = start(CertificationInforActivity.class, null);
		// The click only queues an intent. open pops and builds it, so each open needs exactly one
		// new click before it.
		cer.findViewById(R.id.tx_more).performClick();
		MoreActivity more = (MoreActivity) open(cer);
		more.findViewById(R.id.xiaoxi).performClick();
		// started pops the next queued intent, so each assertion sees only the intent of the click
		// just before it.
		assertEquals(NoticeActivity.class.getName(), started(more));
		more.findViewById(R.id.mine_contact_layout).performClick();
		assertEquals(KefuActivity.class.getName(), started(more));

		more.findViewById(R.id.mine_about_text).performClick();
		AboutActivity about = (AboutActivity) open(more);
		// The expected title is built from the installed package's versionName, so the check
		// follows whatever version the manifest declares.
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("商户收款 V" + version, text(about, R.id.about_version));

		// The click is on more again, not on about, so open reads more's queue.
		more.findViewById(R.id.mine_help_text).performClick();
		HelpActivity help = (HelpActivity) open(more);
		ListView topics = (ListView) help.findViewById(R.id.commonquestions);
		// The list holds 11 topics. Clicking position 5, the sixth, shows its question and answer
		// in a dialog, and startsWith leaves room for any text after the answer.
		assertEquals(11, topics.getAdapter().getCount());
		topics.performItemClick(null, 5, 5);
		assertTrue(dialogText().startsWith("问: T+1提现多久到账？\n答: T+1提现在下一个工作日到账。"));
	}

	/** the screen that the activity started last */
	static Activity open(Activity from) throws Exception {
		// Intents are popped in start order. With none left this is null, and getComponent fails.
		// asSubclass throws if the named class is not an Activity.
		Intent in = shadowOf(from).getNextStartedActivity();
		// setup runs the screen through create, start and resume and makes it visible, so its
		// views can be found right away.
		return Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in)
				.setup().get();
	}

	@Test
	public void noticesRecordTheReadOnes() {
		NoticeActivity a = start(NoticeActivity.class, null);
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// Rows are bound only after all three notices are in the adapter, so position 1 is stable.
		Stub.waitFor("notices", () -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("费率调整通知", text(row, R.id.tv_notice_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_notice_unread).getVisibility());
		// One click both shows the notice's content dialog and records its id as read.
		list.performItemClick(row, 1, 1);
		assertEquals("VIP商户快捷支付费率下调至0.50%。", dialogText());
		// Read ids are kept as comma-terminated entries under NOTICE_UNREAD_ID. After one click it
		// holds only N002 followed by a comma.
		assertEquals("N002,", MApplication.mSharedPref.getSharePrefString("NOTICE_UNREAD_ID", ""));
		// Binding row 1 again hides its unread marker, while row 0, never opened, keeps it. This
		// shows the marker is worked out from the stored ids on each bind.
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_notice_unread).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_notice_unread).getVisibility());
	}

	@Test
	public void customerServiceFeedbackAndReplies() {
		KefuActivity kefu = start(KefuActivity.class, null);
		kefu.findViewById(R.id.btn_call).performClick();
		// No earlier click on kefu started anything, so the first popped intent is the dial
		// intent.
		Intent dial = shadowOf(kefu).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		kefu.findViewById(R.id.fankui).performClick();
		assertEquals(FankuiActivity.class.getName(), started(kefu));
		kefu.findViewById(R.id.feedback).performClick();
		assertEquals(XiaoxiActivity.class.getName(), started(kefu));

		// A fresh FankuiActivity is built rather than the one queued by the click above; that
		// intent was only checked by name.
		FankuiActivity fankui = start(FankuiActivity.class, null);
		// With the field empty, the button only shows a toast, and the screen stays open.
		fankui.findViewById(R.id.bt_add).performClick();
		assertEquals("请输入反馈问题", ShadowToast.getTextOfLatestToast());
		type(fankui, R.id.et, "二维码收款失败怎么办？");
		fankui.findViewById(R.id.bt_add).performClick();
		// The screen finishes only after the stub accepts the feedback, so the toast below is the
		// success one.
		Stub.waitFor("feedback", fankui::isFinishing);
		assertEquals("反馈已提交,感谢您的意见", ShadowToast.getTextOfLatestToast());

		XiaoxiActivity xiaoxi = start(XiaoxiActivity.class, null);
		final ListView list = (ListView) xiaoxi.findViewById(R.id.listview);
		// Two replies are expected: a seeded answered one at position 0 and the question just
		// submitted at position 1.
		Stub.waitFor("replies", () -> list.getAdapter().getCount() == 2);
		View answered = list.getAdapter().getView(0, null, list);
		View open = list.getAdapter().getView(1, null, list);
		assertEquals("已回答", text(answered, R.id.tv_huida));
		assertEquals("二维码收款失败怎么办？", text(open, R.id.tv_wenti));
		assertEquals("未回答", text(open, R.id.tv_huida));
		// An unanswered item answers with a toast, while an answered item opens a dialog with the
		// answer text.
		open.findViewById(R.id.item).performClick();
		assertEquals("客服忙，暂未回答您，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		answered.findViewById(R.id.item).performClick();
		assertEquals("T+1提现在下一个工作日到账。", dialogText());
	}
}
