package com.lk.qf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lk.qf.pay.activity.LoginActivity;
import com.lk.qf.pay.activity.MainTabActivity;
import com.lk.qf.pay.activity.SalesSlipOneActivity;
import com.lk.qf.pay.activity.ShowMsgActivity;
import com.lk.qf.pay.activity.TradeListActivity;
import com.lk.qf.pay.activity.WithdrawDepositActivity;
import com.lk.qf.pay.beans.TradeBean;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.utils.ResponseUtil;
import com.lk.qf.pay.wedget.MyDialogActivity;
import com.stub.server.TradeCalls;
import com.zc.wallet.pay.R;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start: login, session end, trade records and their withdrawal, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Stub.reset();
		ZoneId zone = ZoneId.systemDefault();
		TradeCalls.setClock(Clock.fixed(LocalDate.now(zone).atTime(12, 0).atZone(zone).toInstant(), zone));
	}

	@After
	public void tearDown() {
		TradeCalls.setClock(null);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String started(android.app.Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	// ---- F1 login ----

	private static LoginActivity login(String phone, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_login_user_name)).setText(phone);
		((EditText) a.findViewById(R.id.et_login_user_pwd)).setText(pwd);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	@Test
	public void loginFillsUserAndOpensMainScreen() {
		User.uId = "";
		MApplication.mSharedPref.putSharePrefString("CUSTID", "M10002");
		LoginActivity a = login("13800000003", "123456");
		Stub.waitFor("main screen", () -> a.isFinishing());
		assertEquals(MainTabActivity.class.getName(), started(a));
		assertEquals("M10003", User.uId);
		assertEquals("李四", User.uName);
		assertEquals("1", User.policeIdentifystatus);
		assertEquals("M10003", MApplication.mSharedPref.getSharePrefString("CUSTID"));
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyFields() {
		LoginActivity a = login("13800000001", "654321");
		Stub.waitFor("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("密码错误", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.tv_erro_msg));
		assertNull(started(a));
		login("13800000001", "").findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", toast());
		login(" ", "123456");
		assertEquals("请输入手机号", toast());
	}

	// ---- A1 session end ----

	@Test
	public void sessionEndShowsNoticeClosesScreensAndLeadsToLogin() {
		Stub.loginAs("M10001");
		TradeListActivity screen = Robolectric.buildActivity(TradeListActivity.class).setup().get();
		ResponseUtil.response(screen, "888889");
		assertTrue(screen.isFinishing());
		Intent notice = shadowOf(screen).getNextStartedActivity();
		MyDialogActivity d = Robolectric.buildActivity(MyDialogActivity.class, notice).setup().get();
		assertEquals("账户安全提示", text(d.getWindow().getDecorView(), R.id.dialog_title));
		assertEquals("该账户已在其它设备登录！", text(d.getWindow().getDecorView(), R.id.dialog_msg));
		d.findViewById(R.id.dialog_sure).performClick();
		assertEquals(LoginActivity.class.getName(), started(d));

		// with no screen the login opens on a new task
		ResponseUtil.response(null, "900001");
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	// ---- B1 trade records, B2 their withdrawal ----

	private static TradeListActivity tradeList() {
		Stub.loginAs("M10001");
		TradeListActivity a = Robolectric.buildActivity(TradeListActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		Stub.waitFor("trade list", () -> lv.getAdapter().getCount() == 13);
		return a;
	}

	/** the row of a trade, as the list builds it */
	private static View row(TradeListActivity a, String prdOrdNO) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (prdOrdNO.equals(((TradeBean) lv.getAdapter().getItem(i)).getPrdOrdNO())) {
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		throw new AssertionError("no row " + prdOrdNO);
	}

	@Test
	public void tradeRecordsShowStatusAndButtonsAndOpenTheSlip() {
		TradeListActivity a = tradeList();
		View today = row(a, "P20001");
		assertEquals("收款", text(today, R.id.tv_deal_record_name));
		assertEquals("100.00 元", text(today, R.id.tv_deal_record_amount));
		assertEquals("成功", text(today, R.id.tv_deal_record_status));
		assertEquals("未T0提现 ", text(today, R.id.tv_type));
		assertEquals(View.VISIBLE, today.findViewById(R.id.btn_my_account_withdraw).getVisibility());
		View done = row(a, "P20005");
		assertEquals("T0提现完成 ", text(done, R.id.tv_type));
		assertEquals(View.INVISIBLE, done.findViewById(R.id.btn_my_account_withdraw).getVisibility());
		View yesterday = row(a, "P20011");
		assertEquals(View.INVISIBLE, yesterday.findViewById(R.id.btn_my_fee_withdraw).getVisibility());
		assertEquals("提现", text(row(a, "T20012"), R.id.tv_deal_record_name));
		assertEquals("T1提现", text(row(a, "T20012"), R.id.tv_type));

		ListView lv = (ListView) a.findViewById(R.id.listview);
		lv.performItemClick(today, 0, 0);
		Intent slip = shadowOf(a).getNextStartedActivity();
		assertEquals(SalesSlipOneActivity.class.getName(), slip.getComponent().getClassName());
		assertEquals("P20001", ((TradeBean) slip.getSerializableExtra("data")).getPrdOrdNO());
	}

	/** the row's 马上提现 and the rules dialog's 同意 */
	private static void withdraw(TradeListActivity a, String prdOrdNO) {
		row(a, prdOrdNO).findViewById(R.id.btn_my_account_withdraw).performClick();
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("快速提现交易规则", shadowOf(rules).getTitle().toString());
		rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void tradeWithdrawalFeeWhiteListAndSubmit() {
		TradeListActivity a = tradeList();
		row(a, "P20002").findViewById(R.id.btn_my_fee_withdraw).performClick();
		Stub.waitFor("fee", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("提现手续费：2.40元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// a white-listed card is withdrawn at once
		withdraw(a, "P20002");
		Stub.waitFor("result page", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowMsgActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("提现申请已受理，提现金额200.00元，手续费2.40元", result.getStringExtra("msg"));

		// another card needs the photos first
		withdraw(a, "P20001");
		Stub.waitFor("photos", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(WithdrawDepositActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals("100.00", photos.getStringExtra("TranAmt"));
		assertEquals("P20001", photos.getStringExtra("PrdOrdNO"));
	}

	@Test
	public void tradeWithdrawalWithAnUnverifiedCardLeadsToCardVerification() {
		Stub.server().state().seeded("tradesCards").remove(1);
		TradeListActivity a = tradeList();
		withdraw(a, "P20002");
		Stub.waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_erro_msg) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("交易银行卡未认证，请先认证该银行卡", text(d.getWindow().getDecorView(), R.id.tv_erro_msg));
		d.findViewById(R.id.bt_erro).performClick();
		assertEquals("com.lk.qf.pay.activity.RealTimeAccountActivity", started(a));
	}
}
