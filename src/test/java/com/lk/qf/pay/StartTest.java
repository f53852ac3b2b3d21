/*
 * Exercises login, the forced end of a session, the trade list with its per-trade withdrawal, and
 * the main screen's tabs, all under Robolectric against the stub server. Each test starts from
 * Stub.reset with the trade clock fixed at noon today. Tests either log in through LoginActivity
 * or skip it with Stub.loginAs. Many change seeded stub JSON (trades, merchants, versions) before
 * a screen loads it. Replies arrive asynchronously, so tests wait with Stub.waitFor until they
 * show in views, dialogs, toasts or started intents. started is also used by ServiceTest.
 */
package com.lk.qf.pay;

import static com.lk.qf.pay.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lk.qf.pay.activity.LoginActivity;
import com.lk.qf.pay.activity.CaCardActivity;
import com.lk.qf.pay.activity.MainTabActivity;
import com.lk.qf.pay.activity.RealTimeAccountActivity;
import com.lk.qf.pay.activity.SalesSlipOneActivity;
import com.lk.qf.pay.activity.ShowMsgActivity;
import com.lk.qf.pay.activity.TradeListActivity;
import com.lk.qf.pay.activity.WithdrawDepositActivity;
import com.google.gson.JsonObject;
import com.lk.qf.pay.activity.ZhifuDaEActivity;
import com.lk.qf.pay.activity.quickpay.PaymenTypeActivity;
import com.lk.qf.pay.activity.quickpay.SlectBankcardActivity;
import com.lk.qf.pay.activity.quickpay.SurePayActivity;
import com.lk.qf.pay.activity.quickpay.ZhangdanActivity;
import com.lk.qf.pay.beans.QRcodeBean;
import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.beans.TradeBean;
import com.lk.qf.pay.fragment.HomeFragment;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.utils.ResponseUtil;
import com.lk.qf.pay.wedget.MyDialogActivity;
import com.stub.server.StubState;
import com.stub.server.TradeCalls;
import com.zc.wallet.pay.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start: login, session end, trade records and their withdrawal, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// The reset runs first so each test reads the seeded stub data, not changes made by an
		// earlier test.
		Stub.reset();
		// The trade clock is pinned to 12:00 today in the system zone. The today and yesterday
		// checks on trades such as P20001 and P20011 therefore give the same result at any run
		// time.
		ZoneId zone = ZoneId.systemDefault();
		TradeCalls.setClock(Clock.fixed(LocalDate.now(zone).atTime(12, 0).atZone(zone).toInstant(), zone));
	}

	@After
	public void tearDown() {
		// The fixed clock is cleared after each test so it does not carry into other test classes.
		TradeCalls.setClock(null);
	}

	/**
	 * Returns an empty string instead of null when no toast has been shown. Wait conditions such
	 * as toast().equals(...) can then run before any toast exists.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
	}

	/**
	 * Pops the activity's next started intent and returns its class name, or null if nothing was
	 * started. Because the intent is consumed, two calls in a row see different intents.
	 */
	static String started(android.app.Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	// ---- login ----

	private static LoginActivity login(String phone, String pwd) {
		// Each call builds a new LoginActivity. Empty-field checks answer at once with a toast,
		// but a real login answers asynchronously, so callers wait for the outcome themselves.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_login_user_name)).setText(phone);
		((EditText) a.findViewById(R.id.et_login_user_pwd)).setText(pwd);
		// A non-empty login is only sent here. Nothing has come back when this returns.
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	@Test
	public void loginFillsUserAndOpensMainScreen() {
		// Values left by a previous merchant are planted first: an empty uId, a VIP date and a
		// stored CUSTID of M10002. The assertions then prove that logging in as M10003 overwrites
		// all three and sets userVip to null.
		User.uId = "";
		User.userVip = "2099-12-31"; // the previous merchant's
		MApplication.mSharedPref.putSharePrefString("CUSTID", "M10002");
		LoginActivity a = login("13800000003", "123456");
		// The login screen finishes after starting MainTabActivity, so finishing is the signal
		// that the reply has been handled.
		Stub.waitFor("main screen", () -> a.isFinishing());
		assertEquals(MainTabActivity.class.getName(), started(a));
		assertEquals("M10003", User.uId);
		assertNull(User.userVip);
		assertEquals("李四", User.uName);
		assertEquals("1", User.policeIdentifystatus);
		assertEquals("M10003", MApplication.mSharedPref.getSharePrefString("CUSTID"));
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyFields() {
		LoginActivity a = login("13800000001", "654321");
		// The refusal comes back as an AlertDialog with its own layout, so the message is read
		// from tv_erro_msg rather than from the dialog's message.
		Stub.waitFor("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("密码错误", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.tv_erro_msg));
		// A refused login starts no screen.
		assertNull(started(a));
		// The helper has already clicked once. The extra click repeats the empty-password check,
		// and the toast text is the same either way.
		login("13800000001", "").findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", toast());
		// A phone of a single space is refused like an empty one.
		login(" ", "123456");
		assertEquals("请输入手机号", toast());
	}

	// ---- session end ----

	@Test
	public void sessionEndShowsNoticeClosesScreensAndLeadsToLogin() throws Exception {
		LoginActivity first = login("13800000001", "123456");
		Stub.waitFor("main screen", first::isFinishing);
		// the same merchant logs in on another device
		HttpURLConnection other = (HttpURLConnection) new URL(Stub.server().rootUrl() + Urls.LOGIN).openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write(("REQ_MESSAGE=" + URLEncoder.encode("{\"REQ_BODY\":{\"custMobile\":\"13800000001\","
				+ "\"custPwd\":\"e10adc3949ba59abbe56e057f20f883e\"}}", "UTF-8")).getBytes("UTF-8"));
		// The SESSION cookie confirms the second login was accepted before the first device's
		// screen makes its next request.
		assertTrue(other.getHeaderField("Set-Cookie").startsWith("SESSION="));
		// The next request on the first session is ended by the stub. TradeListActivity then
		// finishes and starts MyDialogActivity with the notice.
		TradeListActivity screen = Robolectric.buildActivity(TradeListActivity.class).setup().get();
		Stub.waitFor("session end", screen::isFinishing);
		Intent notice = shadowOf(screen).getNextStartedActivity();
		// The notice screen is built from the intent that the ended screen started.
		MyDialogActivity d = Robolectric.buildActivity(MyDialogActivity.class, notice).setup().get();
		assertEquals("账户安全提示", text(d.getWindow().getDecorView(), R.id.dialog_title));
		assertEquals("该账户已在其它设备登录！", text(d.getWindow().getDecorView(), R.id.dialog_msg));
		// Confirming the notice leads to LoginActivity.
		d.findViewById(R.id.dialog_sure).performClick();
		assertEquals(LoginActivity.class.getName(), started(d));
		// Logging in again after the forced end must succeed.
		LoginActivity again = login("13800000001", "123456");
		Stub.waitFor("logged in again", again::isFinishing);

		// with no screen the login opens on a new task
		ResponseUtil.response(null, "900001");
		// With a null screen, the login intent is started from the application context, so it is
		// read from the application's shadow. Starting an activity from outside an activity
		// requires FLAG_ACTIVITY_NEW_TASK.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	// ---- trade records and their withdrawal ----

	private static TradeListActivity tradeList() {
		// Logs in as M10001 without the login screen and builds the list.
		Stub.loginAs("M10001");
		TradeListActivity a = Robolectric.buildActivity(TradeListActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// 13 is the full seeded list for M10001, receipts plus withdrawals such as T20012. Waiting
		// for the exact count keeps row lookups from running against a half-filled adapter.
		Stub.waitFor("trade list", () -> lv.getAdapter().getCount() == 13);
		return a;
	}

	/** the row of a trade, as the list builds it */
	private static View row(TradeListActivity a, String prdOrdNO) {
		return row(a, prdOrdNO, null);
	}

	/** the row of a trade, bound into a recycled row view */
	private static View row(TradeListActivity a, String prdOrdNO, View recycled) {
		// Finds the trade by order number rather than by position, so seeded order changes do not
		// break the lookup.
		ListView lv = (ListView) a.findViewById(R.id.listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (prdOrdNO.equals(((TradeBean) lv.getAdapter().getItem(i)).getPrdOrdNO())) {
				// Passing a recycled view lets a test check that binding resets what the earlier
				// row set on that view.
				return lv.getAdapter().getView(i, recycled, lv);
			}
		}
		// An unknown order number fails the test and names the number.
		throw new AssertionError("no row " + prdOrdNO);
	}

	/** a seeded trade of the stub */
	static JsonObject trade(String prdOrdNO) {
		// Returns the seeded JSON object itself. Tests change it in place before the list loads,
		// and the stub then serves the changed trade.
		return StubState.find(Stub.server().state().seeded("trades"), "prdOrdNO", prdOrdNO);
	}

	@Test
	public void tradeRecordsShowStatusAndButtonsAndOpenTheSlip() {
		// Setting tranState to 03 on P20006 makes it the doubtful trade checked below.
		trade("P20006").addProperty("tranState", "03");
		TradeListActivity a = tradeList();
		View today = row(a, "P20001");
		assertEquals("收款", text(today, R.id.tv_deal_record_name));
		assertEquals("100.00 元", text(today, R.id.tv_deal_record_amount));
		assertEquals("成功", text(today, R.id.tv_deal_record_status));
		// The trailing space is part of the text the row shows.
		assertEquals("未T0提现 ", text(today, R.id.tv_type));
		assertEquals(View.VISIBLE, today.findViewById(R.id.btn_my_account_withdraw).getVisibility());
		// a doubtful trade in a recycled row offers no withdrawal
		View doubtful = row(a, "P20006", row(a, "P20002"));
		assertEquals("可疑", text(doubtful, R.id.tv_deal_record_status));
		assertEquals(View.INVISIBLE, doubtful.findViewById(R.id.btn_my_account_withdraw).getVisibility());
		assertEquals(View.INVISIBLE, doubtful.findViewById(R.id.btn_my_fee_withdraw).getVisibility());
		View done = row(a, "P20005");
		assertEquals("T0提现完成 ", text(done, R.id.tv_type));
		assertEquals(View.INVISIBLE, done.findViewById(R.id.btn_my_account_withdraw).getVisibility());
		// P20011 is yesterday's trade relative to the fixed clock and gets no fee button.
		View yesterday = row(a, "P20011");
		assertEquals(View.INVISIBLE, yesterday.findViewById(R.id.btn_my_fee_withdraw).getVisibility());
		// A T-numbered record is a withdrawal: its name and type differ from a receipt's.
		assertEquals("提现", text(row(a, "T20012"), R.id.tv_deal_record_name));
		assertEquals("T1提现", text(row(a, "T20012"), R.id.tv_type));

		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Position 0 holds P20001. The click opens the slip with the row's TradeBean as the data
		// extra.
		lv.performItemClick(today, 0, 0);
		Intent slip = shadowOf(a).getNextStartedActivity();
		assertEquals(SalesSlipOneActivity.class.getName(), slip.getComponent().getClassName());
		assertEquals("P20001", ((TradeBean) slip.getSerializableExtra("data")).getPrdOrdNO());
	}

	/** the row's 马上提现 and the rules dialog's 同意 */
	private static void withdraw(TradeListActivity a, String prdOrdNO) {
		withdraw(row(a, prdOrdNO));
	}

	private static void withdraw(View row) {
		// 马上提现 first shows the rules dialog, and nothing is sent until 同意 is pressed.
		row.findViewById(R.id.btn_my_account_withdraw).performClick();
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("快速提现交易规则", shadowOf(rules).getTitle().toString());
		rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets what the positive button posted run, so the request is
		// under way before the caller starts waiting.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tradeWithdrawalFeeWhiteListAndSubmit() {
		// P20004's agent is changed to M10002 so the later photo case can tell whose agent id was
		// sent.
		trade("P20004").addProperty("agentId", "M10002");
		TradeListActivity a = tradeList();
		// The fee query runs asynchronously and answers with a message dialog.
		row(a, "P20002").findViewById(R.id.btn_my_fee_withdraw).performClick();
		Stub.waitFor("fee", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("提现手续费：2.40元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// a white-listed card is withdrawn at once
		withdraw(a, "P20002");
		// P20002's card goes straight to the result page without the photo step.
		Stub.waitFor("result page", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowMsgActivity.class.getName(), result.getComponent().getClassName());
		// The message carries the trade amount, 200.00, and the fee quoted earlier, 2.40.
		assertEquals("提现申请已受理，提现金额200.00元，手续费2.40元", result.getStringExtra("msg"));

		// another card needs the photos first; the row's own agent is sent, not the last bound row's
		View first = row(a, "P20001");
		row(a, "P20004");
		withdraw(first);
		Stub.waitFor("photos", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(WithdrawDepositActivity.class.getName(), photos.getComponent().getClassName());
		// M10001 here, not P20004's M10002, with P20001's own amount and order number.
		assertEquals("M10001", photos.getStringExtra("custId"));
		assertEquals("100.00", photos.getStringExtra("TranAmt"));
		assertEquals("P20001", photos.getStringExtra("PrdOrdNO"));
	}

	@Test
	public void tradeWithdrawalWithAnUnverifiedCardLeadsToCardVerification() {
		TradeListActivity a = tradeList();
		withdraw(a, "P20003");
		// The rules dialog is also a Dialog and stays the latest until the error arrives. The wait
		// therefore checks for the error layout's tv_erro_msg too.
		Stub.waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_erro_msg) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("交易银行卡未认证，请先认证该银行卡", text(d.getWindow().getDecorView(), R.id.tv_erro_msg));
		// The error dialog's button leads to the card list.
		d.findViewById(R.id.bt_erro).performClick();
		Intent cards = shadowOf(a).getNextStartedActivity();
		assertEquals(RealTimeAccountActivity.class.getName(), cards.getComponent().getClassName());

		// the card is verified from there, and the withdrawal goes through
		RealTimeAccountActivity list = Robolectric.buildActivity(RealTimeAccountActivity.class, cards).setup().get();
		list.findViewById(R.id.add_card_bt).performClick();
		// The verification screen is built from the intent of the add-card click.
		CaCardActivity verify = Robolectric.buildActivity(CaCardActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		AccountTest.type(verify, R.id.card_number, "6228481234567892");
		AccountTest.type(verify, R.id.card_name, "张三");
		AccountTest.type(verify, R.id.card_id_card, "110101199001011234");
		AccountTest.type(verify, R.id.phone_number, "13800000001");
		verify.findViewById(R.id.get_code).performClick();
		// The code is read from the stub's state for the phone once it exists, rather than typed
		// as a fixed value.
		Stub.waitFor("code sent", () -> TradeCalls.verifyCode(Stub.server().state(), "13800000001") != null);
		AccountTest.type(verify, R.id.id_code_number, TradeCalls.verifyCode(Stub.server().state(), "13800000001"));
		verify.findViewById(R.id.bt_submission).performClick();
		// The verification screen finishes only after the stub accepts the card.
		Stub.waitFor("verified", verify::isFinishing);
		// The same withdrawal now reaches the result page, with amount 50.00 and fee 2.10.
		withdraw(a, "P20003");
		Stub.waitFor("result page", () -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("提现申请已受理，提现金额50.00元，手续费2.10元", shadowOf(a).getNextStartedActivity().getStringExtra("msg"));
	}

	// ---- main screen and its tabs ----

	static MainTabActivity mainScreen(String custId) {
		// Logs in through the stub without the login screen before building the tab screen.
		Stub.loginAs(custId);
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Stub.waitFor("user info", () -> {
			// getShownDialogs also keeps dialogs that were dismissed. An MDialog that was shown
			// and is now hidden therefore marks the user-info request as answered.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof MDialog && !d.isShowing()) return true;
			}
			return false;
		});
		return a;
	}

	@Test
	public void mainScreenLoadsConfigVipNoticeUpdateAndErrorLog() {
		// Adding version 1.1 to the seeded versions makes the update check offer it with this
		// description and file path.
		JsonObject newer = new JsonObject();
		newer.addProperty("version", "1.1");
		newer.addProperty("fileDesc", "修复已知问题");
		newer.addProperty("fileUrl", "app/pay-1.1.apk");
		Stub.server().state().seeded("versions").add(newer);
		// A stored message under this key stands as an error log left from an earlier run. The
		// screen uploads it and then empties the key.
		MApplication.mSharedPref.putSharePrefString("message", "java.lang.NullPointerException");
		// config and userVip are cleared so the wait below can tell when the loaded values have
		// arrived.
		User.config = 0;
		User.userVip = null;
		MainTabActivity a = mainScreen("M10003");
		TextView notice = (TextView) a.findViewById(R.id.tv_new_notice);
		// The notice, config, VIP date and update dialog each come from a separate reply, so the
		// wait covers all four.
		Stub.waitFor("notice", () -> notice.getText().length() > 0 && User.config != 0 && User.userVip != null
				&& ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("系统升级公告:本周六凌晨2:00至4:00系统升级，期间暂停交易。", notice.getText().toString());
		assertEquals(0xFF, User.config);
		assertEquals("2099-12-31", User.userVip);
		// Once the key is empty, the stub holds exactly one error log, so the log was sent once.
		Stub.waitFor("error log", () -> MApplication.mSharedPref.getSharePrefString("message").isEmpty());
		assertEquals(1, Stub.server().state().list("errorLogs").size());

		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题", shadowOf(update).getMessage().toString());
		// Confirming the update queues one DownloadManager request. Its URI is the stub root
		// followed by the relative fileUrl.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		DownloadManager dm = (DownloadManager) a.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager sdm = shadowOf(dm);
		assertEquals(1, sdm.getRequestCount());
		assertEquals(Stub.server().rootUrl() + "app/pay-1.1.apk",
				shadowOf(sdm.getRequest(0)).getUri().toString());

		// back twice leaves
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertTrue(!a.isFinishing());
		// The second press follows at once and finishes the screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	// ---- home tab ----

	private static Intent take(MainTabActivity a, int entry) {
		// Clicks the entry and pops what it started. Null means the click started nothing, as when
		// a guard refuses with a toast.
		a.findViewById(entry).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void homeTabTakesTheAmountToEachWayOfPaying() {
		MainTabActivity a = mainScreen("M10001");
		EditText amount = (EditText) a.findViewById(R.id.amountEditText);
		// With no amount typed, collecting money is refused.
		assertNull(take(a, R.id.collect_money));
		assertEquals("请输入正确的金额", toast());
		amount.setText("12.5");
		Intent pay = take(a, R.id.collect_money);
		assertEquals(PaymenTypeActivity.class.getName(), pay.getComponent().getClassName());
		// The amount is passed on as typed, 12.5, not reformatted.
		assertEquals("12.5", pay.getStringExtra("transAmt"));
		// This entry adds rateFlag 01 to the amount.
		Intent large = take(a, R.id.btn_kuaijie1);
		assertEquals(ZhifuDaEActivity.class.getName(), large.getComponent().getClassName());
		assertEquals("12.5", large.getStringExtra("money"));
		assertEquals("01", large.getStringExtra("rateFlag"));

		// entries and screens are parallel arrays: entry i must open screens[i] under
		// com.lk.qf.pay.activity.
		int[] entries = { R.id.btn_kuaijie, R.id.btn_saoma, R.id.btn_saoma1, R.id.xinyongka, R.id.home_shop,
				R.id.vip_shouyi, R.id.home_help, R.id.btn_device, R.id.home_service };
		String[] screens = { "ZhifuKuaijieActivity", "quickpay.SlectQrcodeActivity", "quickpay.ZhongjianActivity",
				"CreditCardActivity", "MicroShopActivity", "quickpay.ShouyiActivity", "CashinHelpActivity",
				"SetDefaultDeviceActivity", "ServiceWebViewActivity" };
		for (int i = 0; i < entries.length; i++) {
			Intent next = take(a, entries[i]);
			assertEquals("com.lk.qf.pay.activity." + screens[i], next.getComponent().getClassName());
			// Only the first three entries carry the amount as money; the rest pass no money
			// extra.
			assertEquals(i < 3 ? "12.5" : null, next.getStringExtra("money"));
		}

		a.findViewById(R.id.home_qrcode).performClick();
		// The QR codes are fetched first, so the screen starts only after the reply.
		Stub.waitFor("codes", () -> shadowOf(a).peekNextStartedActivity() != null);
		@SuppressWarnings("unchecked")
		List<QRcodeBean> codes = (List<QRcodeBean>) shadowOf(a).getNextStartedActivity().getSerializableExtra("imgsCode");
		assertEquals(2, codes.size());
		assertEquals("QR10001A", codes.get(0).getQRCodeNo());
		// The image path arrives as a full URL on the stub root.
		assertEquals(Stub.server().rootUrl() + "qr/QR10001A.png", codes.get(0).getAppimgPath());
	}

	@Test
	public void homeTabKeepsANoticeThatComesBeforeItsView() {
		HomeFragment home = new HomeFragment();
		// The notice is set before the fragment is attached. The check below shows it is kept and
		// put into the view once the view is created.
		home.setTv_new_notice("公告:内容");
		android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		// A plain support FragmentActivity hosts the fragment, so only the fragment's own code
		// sets the notice view.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
		// The commit is asynchronous, and idling the looper runs it.
		ShadowLooper.idleMainLooper();
		assertEquals("公告:内容", text(host.getWindow().getDecorView(), R.id.tv_new_notice));
	}

	// ---- withdraw tab ----

	@Test
	public void withdrawTabShowsBalanceAndLeadsToTradesAndBill() {
		MainTabActivity a = mainScreen("M10001");
		a.findViewById(R.id.main_tab_account).performClick();
		// The tab's views exist only after the tab is shown, so the wait checks for the view
		// before reading its text.
		Stub.waitFor("balance", () -> a.findViewById(R.id.user_balance_tv_balance_enable) != null
				&& text(a.getWindow().getDecorView(), R.id.user_balance_tv_balance_enable).equals("750.00元"));
		assertEquals(TradeListActivity.class.getName(), take(a, R.id.btn_withdraw_cash).getComponent().getClassName());
		assertEquals(ZhangdanActivity.class.getName(), take(a, R.id.btn_out_cash).getComponent().getClassName());
		User.cardNum = 0;
		// With cardNum set to 0, the same button starts nothing and asks for a bank card.
		assertNull(take(a, R.id.btn_withdraw_cash));
		assertEquals("请先绑定银行卡", toast());
	}

	// ---- mine tab, face check ----

	private static MainTabActivity mineTab(String custId) {
		MainTabActivity a = mainScreen(custId);
		a.findViewById(R.id.main_tab_more).performClick();
		// The balance seeded for M10001 begins with 7 (750.00). The wait therefore ends only once
		// the loaded balance is bound.
		Stub.waitFor("mine tab", () -> a.findViewById(R.id.tv_balance) != null
				&& text(a.getWindow().getDecorView(), R.id.tv_balance).startsWith("账户余额:7"));
		return a;
	}

	private static void touch(View v, int action, float y) {
		// One touch event at x 100 and the given y, with down and event time both set to now.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	@Test
	public void mineTabShowsMerchantRefreshesAndGuardsItsEntries() {
		MainTabActivity a = mineTab("M10001");
		View root = a.getWindow().getDecorView();
		assertEquals("账户余额:750.00", text(root, R.id.tv_balance));
		assertEquals("张三", text(root, R.id.tv_username));
		assertEquals("13800000001", text(root, R.id.tv_mine_user));
		assertTrue(text(root, R.id.tv_time).startsWith("星期"));
		assertEquals("正常", text(root, R.id.cer_contact_text));
		assertEquals(TradeListActivity.class.getName(), take(a, R.id.mine_jiesuan_text).getComponent().getClassName());

		// the real-name check went back to review: pull to refresh shows it
		Stub.server().state().merchantById("M10001").addProperty("custStatus", 1);
		// The merchant's custStatus is changed on the stub after the tab loaded, so only a refresh
		// can show the review state.
		View pull = a.findViewById(R.id.refresh_view);
		touch(pull, MotionEvent.ACTION_DOWN, 100);
		// Drags 600 px down in 50 px steps, from 100 to 700, before releasing.
		for (int y = 150; y <= 700; y += 50) {
			touch(pull, MotionEvent.ACTION_MOVE, y);
		}
		touch(pull, MotionEvent.ACTION_UP, 700);
		// The release shows the refreshing state at once, before any reply.
		assertEquals("正在刷新...", text(root, R.id.state_tv));
		// Advances the main looper by three seconds so the refresh's delayed steps can run.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		Stub.waitFor("refreshed", () -> text(root, R.id.cer_contact_text).equals("审核中"));
		assertEquals("刷新成功", text(root, R.id.state_tv));
		// Under review, the settlement entry is refused with a toast and starts nothing.
		assertNull(take(a, R.id.mine_jiesuan_text));
		assertEquals("实名认证审核中", toast());

		a.findViewById(R.id.mine_share_text).performClick();
		Stub.waitFor("share tip", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "分享有礼".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// Confirming the share tip starts a chooser. The share intent itself is wrapped in
		// EXTRA_INTENT.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stub.waitFor("share", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("share/register.html"));

		a.findViewById(R.id.mine_version_layout).performClick();
		Stub.waitFor("version", () -> toast().equals("已经是最新版本"));
		a.findViewById(R.id.mine_contact_layout1).performClick();
		// The contact entry asks first, and only the positive button starts the dial.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		a.findViewById(R.id.layout_mine_account_safe_quit).performClick();
		// Confirming quit finishes the tab screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void faceCheckRefusalIsRecordedAndGuarded() {
		MainTabActivity a = mineTab("M10001");
		// The stub refuses the face check. The refusal is stored on the merchant as
		// policeIdentifystatus 2 and shown as 未通过.
		a.findViewById(R.id.mianburenzheng).performClick();
		Stub.waitFor("face check", () -> text(a.getWindow().getDecorView(), R.id.cer_contact_text1).equals("未通过"));
		assertEquals("2", Stub.server().state().merchantById("M10001").get("policeIdentifystatus").getAsString());
		assertEquals("面部认证未通过", toast());
		// Status 1 blocks a new check before any request is sent.
		User.policeIdentifystatus = "1";
		a.findViewById(R.id.mianburenzheng).performClick();
		assertEquals("当前状态不可更改", toast());
		// uStatus 0 is refused with a different toast.
		User.uStatus = 0;
		a.findViewById(R.id.mianburenzheng).performClick();
		assertEquals("请先实名认证", toast());
		// One live-auth record shows that the two refused clicks sent no request.
		assertEquals(1, Stub.server().state().list("liveAuths").size());
	}

	// ---- confirm with SMS ----

	@Test
	public void surePayChecksTheSmsCodeThenPaysAndReturnsToTheMainScreen() {
		Stub.loginAs("M10003");
		// the card choice as ZhifuKuaijieActivity starts it; this card's channel confirms by SMS code
		SlectBankcardActivity choice = ReceivingTest.start(SlectBankcardActivity.class, "money", "12.5",
				"rateFlag", "03", "fengding", "0", "erweima", "QR10003A");
		// The choice screen loads this merchant's cards. Exactly one is expected before
		// confirming.
		Stub.waitFor("card", () -> ((ListView) choice.findViewById(R.id.listview)).getCount() == 1);
		choice.findViewById(R.id.bt_sure).performClick();
		// ReceivingTest.next returns the started intent for SurePayActivity.
		Intent in = ReceivingTest.next(choice);
		assertEquals(SurePayActivity.class.getName(), in.getComponent().getClassName());
		// the channel opens the card at once before the pay screen
		assertEquals("开通成功", toast());
		SurePayActivity a = Robolectric.buildActivity(SurePayActivity.class, in).setup().get();
		a.findViewById(R.id.bt_getyanzhengma).performClick();
		Stub.waitFor("code sent", () -> toast().equals("发送验证码成功"));
		a.findViewById(R.id.bt_sure).performClick();
		// With no code typed the button shows a toast. Idling lets any posted dismiss run, and the
		// check after it shows no loading dialog is left showing.
		ShadowLooper.idleMainLooper();
		assertEquals("请输入验证码", toast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		EditText code = (EditText) a.findViewById(R.id.et_yanzhengma);
		// Picks a code that surely differs from the stored one: 000000, or 111111 when the stored
		// code is 000000.
		code.setText("000000".equals(Stub.server().state().smsCode("13800000003")) ? "111111" : "000000");
		a.findViewById(R.id.bt_sure).performClick();
		Stub.waitFor("refusal", () -> toast().equals("验证码校验失败"));
		// The stored code is the one the stub sent for this phone.
		code.setText(Stub.server().state().smsCode("13800000003"));
		a.findViewById(R.id.bt_sure).performClick();
		// the success toast shows while the screen waits three seconds, then it closes
		Stub.waitFor("paid", () -> "支付成功".equals(toast()));
		// The screen is still open right after the toast.
		assertTrue(!a.isFinishing());
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(a.isFinishing());
		assertEquals(MainTabActivity.class.getName(), started(a));
		// The stub records one order, paid (payStatus 1), with the typed 12.5 stored as 12.50.
		JsonObject order = Stub.server().state().list("orders").get(0).getAsJsonObject();
		assertEquals("1", order.get("payStatus").getAsString());
		assertEquals("12.50", order.get("transAmt").getAsString());
	}
}
