/*
 * Robolectric tests of the account screens against Stub, a stubbed server whose merchant records
 * the tests edit directly and read back afterwards. Each test resets Stub, signs a merchant in,
 * drives an activity by typing and clicking, waits for replies with Stub.waitFor, and then checks
 * texts, toasts, dialogs, started activities and the stored record. The static helpers are also
 * used by BillTest through static imports.
 */
package com.lk.qf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lk.qf.pay.activity.BindBankCardActivity;
import com.lk.qf.pay.activity.CertificationInforActivity;
import com.lk.qf.pay.activity.MainTabActivity;
import com.lk.qf.pay.activity.PwdReviseActivity;
import com.lk.qf.pay.activity.RealNameAuthenticationActivity;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.utils.MD5Util;
import com.zc.wallet.pay.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account: certification status, real-name, settlement card, password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		// A fresh stub for each test keeps record edits from one test out of the next.
		Stub.reset();
	}

	static JsonObject merchant(String custId) {
		// Returns the stored record itself, so addProperty changes what the stubbed server replies
		// from then on.
		return Stub.server().state().merchantById(custId);
	}

	static <A extends Activity> A start(Class<A> cls, String action) {
		// The action picks the screen's mode, e.g. binding or changing a card.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls).setAction(action);
		// setup() runs the activity through create, start and resume, so requests made there are
		// already sent.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Same lookup for views that are not activities, such as list rows built by an adapter.
	 */
	static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** the message of BaseActivity.showDialog (layout dialog_erro), or null */
	static String dialogMessage() {
		// If the latest dialog is another one, such as a loading dialog, the id lookup fails and
		// null is returned.
		Dialog d = ShadowDialog.getLatestDialog();
		TextView tv = d == null ? null : (TextView) d.findViewById(R.id.tv_erro_msg);
		return tv == null ? null : tv.getText().toString();
	}

	/** waits until the screen's loading dialog (the latest dialog) is closed */
	static void loaded() {
		// Assumes a dialog has already been shown; getLatestDialog is checked on each poll.
		Stub.waitFor("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void certificationStatusRules() {
		// 我的 → 账户状态 tells a merchant not yet verified so; its 认证 opens the certification
		MainTabActivity main = StartTest.mainScreen("M10002");
		// The account row exists only once the 我的 tab has loaded, hence the wait.
		main.findViewById(R.id.main_tab_more).performClick();
		Stub.waitFor("mine tab", () -> main.findViewById(R.id.mine_account_layout) != null);
		main.findViewById(R.id.mine_account_layout).performClick();
		AlertDialog status = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("身份证未认证,结算卡未绑定", shadowOf(status).getMessage().toString());
		status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the posted start, so getNextStartedActivity can see it.
		shadowOf(Looper.getMainLooper()).idle();
		CertificationInforActivity a = Robolectric.buildActivity(CertificationInforActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		loaded();
		assertEquals("未认证", text(a, R.id.cer_contact_text));
		assertEquals("未绑定", text(a, R.id.cer_bankcardnum_text));
		a.findViewById(R.id.cer_contact_layout).performClick();
		assertEquals(RealNameAuthenticationActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.cer_bankcard_layout).performClick();
		assertEquals("绑定银行卡", shadowOf(a).getNextStartedActivity().getAction());
		a.findViewById(R.id.cer_bankcard_modify_layout).performClick();
		// Without a bound card the change row only shows a toast and starts nothing.
		assertEquals("请绑定银行卡！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// the refresh button repaints what the server now holds
		merchant("M10002").addProperty("custStatus", 1);
		a.findViewById(R.id.cer_iv_refresh).performClick();
		Stub.waitFor("user info", () -> User.uStatus == 1);
		// Lets main-looper tasks due within one second run before the text is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("审核中", text(a, R.id.cer_contact_text));
		a.findViewById(R.id.cer_contact_layout).performClick();
		// Under review the real-name row refuses with a toast instead of opening the form.
		assertEquals("当前状态不可更改", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// the screen shows what the server holds once its reply comes
		Stub.loginAs("M10001");
		// M10001 has a card bound, so its change row opens the form in 修改银行卡 mode.
		merchant("M10001").addProperty("custStatus", 3);
		a = start(CertificationInforActivity.class, null);
		loaded();
		assertEquals("未通过", text(a, R.id.cer_contact_text));
		a.findViewById(R.id.cer_bankcard_modify_layout).performClick();
		assertEquals("修改银行卡", shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void realNameGoesUnderReview() {
		Stub.loginAs("M10002");
		RealNameAuthenticationActivity a = start(RealNameAuthenticationActivity.class, null);
		type(a, R.id.et_name, "李四");
		a.findViewById(R.id.btn_submit).performClick();
		// A missing ID number is caught locally with a toast, before any request.
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_idcard, "110101199001011234");
		a.findViewById(R.id.btn_submit).performClick();
		// The form finishes itself once the server accepts.
		Stub.waitFor("submit", a::isFinishing);
		// The server keeps status 1 and the ID number, and the app's User.uStatus follows.
		assertEquals(1, merchant("M10002").get("custStatus").getAsInt());
		assertEquals("110101199001011234", merchant("M10002").get("certNo").getAsString());
		assertEquals(1, User.uStatus);

		// under review: the server refuses another submission
		a = start(RealNameAuthenticationActivity.class, null);
		type(a, R.id.et_name, "李四");
		type(a, R.id.et_idcard, "110101199001011234");
		a.findViewById(R.id.btn_submit).performClick();
		Stub.waitFor("refusal", () -> "当前状态不可更改".equals(dialogMessage()));
	}

	@Test
	public void rejectedRealNameShowsReason() {
		// Status 3 marks a rejection; auditIdea is the reason the screen shows after its fixed
		// prefix.
		merchant("M10002").addProperty("custStatus", 3);
		merchant("M10002").addProperty("auditIdea", "身份证号与姓名不符");
		Stub.loginAs("M10002");
		RealNameAuthenticationActivity a = start(RealNameAuthenticationActivity.class, null);
		assertEquals("未通过原因:身份证号与姓名不符", text(a, R.id.tv_audit_idea));
	}

	@Test
	public void bindAndChangeSettlementCard() {
		Stub.loginAs("M10002");
		// The action text is also the screen's title.
		BindBankCardActivity a = start(BindBankCardActivity.class, "绑定银行卡");
		assertEquals("绑定银行卡", text(a, R.id.top_title));
		type(a, R.id.bank_card_id_et0, "6222020200112233445");
		type(a, R.id.bank_name, "工商银行");
		a.findViewById(R.id.btn_submit).performClick();
		// Without a province the form stops locally with a toast.
		assertEquals("请选择开户省份", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.bankprovincename_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView provinces = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Picks the tenth row of the province dialog, which the next check expects to read 江苏.
		provinces.performItemClick(null, 9, 9);
		assertEquals("江苏", text(a, R.id.bankprovincename_tv));
		a.findViewById(R.id.btn_submit).performClick();
		// not verified yet: the server refuses
		Stub.waitFor("refusal", () -> "请先实名认证".equals(dialogMessage()));
		// The refusal leaves the card unbound on the server.
		assertEquals(0, merchant("M10002").get("cardBundingStatus").getAsInt());

		// custStatus 2 counts as verified, so the same form now goes through.
		merchant("M10002").addProperty("custStatus", 2);
		a.findViewById(R.id.btn_submit).performClick();
		Stub.waitFor("bind", a::isFinishing);
		assertEquals(1, merchant("M10002").get("cardBundingStatus").getAsInt());
		// After the bind the server counts one card and stores the chosen province.
		assertEquals(1, merchant("M10002").get("cardNum").getAsInt());
		assertEquals("江苏", merchant("M10002").get("bankProvince").getAsString());

		Stub.loginAs("M10001");
		// M10001 already has a card, so this is the change flow.
		a = start(BindBankCardActivity.class, "修改银行卡");
		type(a, R.id.bank_card_id_et0, "6217000011112222333");
		type(a, R.id.bank_name, "建设银行");
		a.findViewById(R.id.bankprovincename_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
		a.findViewById(R.id.btn_submit).performClick();
		Stub.waitFor("change", a::isFinishing);
		assertEquals("6217000011112222333", merchant("M10001").get("cardNo").getAsString());
		// The change replaces the stored card number and leaves the card bound.
		assertEquals(1, merchant("M10001").get("cardBundingStatus").getAsInt());
	}

	@Test
	public void changePasswordChecksTheOldOne() {
		Stub.loginAs("M10001");
		String before = merchant("M10001").get("custPwd").getAsString();
		// The action "1" selects the mode of the password screen.
		PwdReviseActivity a = start(PwdReviseActivity.class, "1");
		type(a, R.id.et_pwd, "111111");
		type(a, R.id.et_pw1, "654321");
		type(a, R.id.et_pw2, "654320");
		a.findViewById(R.id.update_pwd).performClick();
		// The new-password mismatch is caught locally, before any request.
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_pw2, "654321");
		a.findViewById(R.id.update_pwd).performClick();
		// 111111 is not M10001's password, so the server refuses and the stored hash stays as it
		// was.
		Stub.waitFor("refusal", () -> "原密码错误".equals(dialogMessage()));
		assertEquals(before, merchant("M10001").get("custPwd").getAsString());

		// 123456 is accepted as the old password.
		type(a, R.id.et_pwd, "123456");
		a.findViewById(R.id.update_pwd).performClick();
		Stub.waitFor("change", a::isFinishing);
		// The server stores the MD5 hex of the new password, not the plain text.
		assertEquals(MD5Util.generatePassword("654321"), merchant("M10001").get("custPwd").getAsString());
	}
}
