/*
 * Robolectric tests that drive the quick-pay screens against the stub server. Before each test the
 * stub is reset and M10001 is logged in. Each test starts a screen with string extras through
 * ReceivingTest.start, clicks its views, and then checks three things: the intent the screen
 * starts next, the toast or dialog it shows, and the records left in the stub's state. Some tests
 * skip the screens and post form calls straight to the stub with call(), so the server's own
 * routing and binding rules are checked apart from the UI. The helpers next and waitNext only peek
 * at the next started intent. A test that then reads the intent's extras must take it with
 * getNextStartedActivity.
 */
package com.lk.qf.pay;

import static com.lk.qf.pay.AccountTest.text;
import static com.lk.qf.pay.AccountTest.type;
import static com.lk.qf.pay.ReceivingTest.start;
import static com.lk.qf.pay.ReceivingTest.waitToast;
import static com.lk.qf.pay.StartTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lk.qf.pay.activity.VipActivity;
import com.lk.qf.pay.activity.WEixinVipActivity;
import com.lk.qf.pay.activity.WebViewActivity1;
import com.lk.qf.pay.activity.ZhifubaoVipActivity;
import com.lk.qf.pay.activity.quickpay.AddBankCardActivity;
import com.lk.qf.pay.activity.quickpay.BankManagementActivity;
import com.lk.qf.pay.activity.quickpay.MyLimitActivity;
import com.lk.qf.pay.activity.quickpay.SlectBankcardActivity;
import com.lk.qf.pay.activity.quickpay.SlectQrcodeActivity;
import com.lk.qf.pay.activity.quickpay.ZhongjianActivity;
import com.lk.qf.pay.golbal.Urls;
import com.stub.server.StubState;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppayplugin.demo.NewKuaijieActivity;
import com.unionpay.uppayplugin.demo.NewKuaijieTijiaoctivity;
import com.zc.wallet.pay.R;
import com.zxing.android.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Quick pay: cards, limits, choosing card and code, fee step, pay confirmations, VIP, scan. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {
	/**
	 * The card screens mask this number to its first seven and last three digits, which gives
	 * 6225751******890 with six stars for a 16-digit number.
	 */
	private static final String CARD = "6225751234567890"; // M10001's bound card (招商银行)

	/**
	 * This runs before every test, so a test that switches the user with Stub.loginAs partway
	 * through (as M10003 is used below) affects only that test.
	 */
	@Before
	public void setUp() {
		Stub.reset();
		Stub.loginAs("M10001");
	}

	/**
	 * The stub's live state. Tests read it after an action to see what the server stored: cards,
	 * trades, orders and SMS codes.
	 */
	static StubState state() {
		return Stub.server().state();
	}

	/**
	 * Returns the class name of the next started activity without taking it off the queue. An
	 * implicit intent, such as a VIEW or chooser intent, has no component, so its action is
	 * returned instead. If nothing was started, it returns null.
	 */
	private static String next(Activity a) {
		Intent in = shadowOf(a).peekNextStartedActivity();
		return in == null ? null : in.getComponent() == null ? in.getAction() : in.getComponent().getClassName();
	}

	/**
	 * Because next() only peeks, the intent stays queued after this returns, and callers can still
	 * take it with getNextStartedActivity to read its extras.
	 */
	private static void waitNext(Activity a, Class<?> c) {
		Stub.waitFor(c.getSimpleName(), () -> c.getName().equals(next(a)));
	}

	/** a form call to the stub, as the xUtils screens make it; the reply */
	private static JsonObject call(String path, String... fields) throws Exception {
		// Fields come as name/value pairs, so an odd count throws on fields[i + 1]. For example,
		// ("custId", "M10001", "transAmt", "10.00") becomes custId=M10001&transAmt=10.00, with
		// each value URL-encoded.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(Urls.ROOT_URL + path).openConnection();
		// Turning on output and then writing the body sends the request as a POST, which is how
		// the form endpoints are called.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The reply body must be a JSON object. A non-object reply fails in getAsJsonObject.
		return JsonParser.parseString(read(c.getInputStream())).getAsJsonObject();
	}

	/**
	 * Reads the whole stream into memory, closes it, and decodes the bytes as UTF-8. It is also
	 * used only to make a GET request happen, with the text thrown away.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		in.close();
		return b.toString("UTF-8");
	}

	/**
	 * Counts the seeded quickpayCards entries whose custId matches. M10001 starts with one, so
	 * binding adds to 1 and deleting drops to 0.
	 */
	private static int cards(String custId) {
		int n = 0;
		for (JsonElement e : state().seeded("quickpayCards")) {
			if (custId.equals(e.getAsJsonObject().get("custId").getAsString())) n++;
		}
		return n;
	}

	/**
	 * The loop keeps overwriting found, so this returns the last trade that has a payType field,
	 * or null when no quick-pay trade has been stored yet.
	 */
	private static JsonObject quickTrade() {
		JsonObject found = null;
		for (JsonElement e : state().seeded("trades")) {
			if (e.getAsJsonObject().has("payType")) found = e.getAsJsonObject();
		}
		return found;
	}

	private static ListView listWithRows(Activity a, int rows) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Waits until the adapter holds exactly the expected number of rows. populateItems then
		// lays the rows out as children, so getChildAt(0) gives a real row view.
		Stub.waitFor("rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		shadowOf(lv).populateItems();
		return lv;
	}

	/** the row's card menu (MyDialog): picks the option and confirms */
	private static void menu(int option) {
		// The menu is the dialog shown most recently. option must be the id of one of its
		// RadioButtons, or the cast fails.
		Dialog d = ShadowDialog.getLatestDialog();
		((RadioButton) d.findViewById(option)).setChecked(true);
		d.findViewById(R.id.dialog_sure).performClick();
	}

	/** SlectBankcardActivity as ZhifuKuaijieActivity starts it */
	private static SlectBankcardActivity chooseCard(String money, String rateFlag) {
		// fengding is "1" only for rate flag "01", and "0" otherwise. The receipt code is always
		// QR10001A.
		return start(SlectBankcardActivity.class, "money", money, "rateFlag", rateFlag,
				"fengding", "01".equals(rateFlag) ? "1" : "0", "erweima", "QR10001A");
	}

	/** the pay screen as SlectBankcardActivity starts it for this route */
	private static <T extends Activity> T payScreen(Class<T> c, String rateFlag, String cooporgNo, String transType) {
		// channel is "0002" for rate flag "01" and empty otherwise. The amount, card and phone are
		// fixed: 100.00, CARD and M10001's phone.
		return start(c, "channel", "01".equals(rateFlag) ? "0002" : "", "transType", transType, "rateFlag", rateFlag,
				"cooporgNo", cooporgNo, "app", CARD, "money", "100.00", "erweima", "QR10001A",
				"mobilePhone", "13800000001");
	}

	// ---- card management ----

	@Test
	public void cardManagementListsDeletesAndAdds() {
		// M10001 has one seeded card, so the list should show exactly one row.
		BankManagementActivity a = start(BankManagementActivity.class);
		ListView lv = listWithRows(a, 1);
		View row = lv.getChildAt(0);
		assertEquals("招商银行", ((TextView) row.findViewById(R.id.tv_bankname)).getText().toString());
		assertEquals("6225751******890", ((TextView) row.findViewById(R.id.tv_banknumb)).getText().toString());
		// a long press opens the menu alone
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0));
		// Choosing delete in the row menu must remove the card on the server, which takes M10001's
		// card count from 1 to 0.
		menu(R.id.delete);
		waitToast("银行卡删除成功");
		assertEquals(0, cards("M10001"));
		// Once the card is deleted, the add button must still lead to the add-card screen.
		a.findViewById(R.id.bt_add).performClick();
		assertEquals(AddBankCardActivity.class.getName(), next(a));
	}

	/** the edit dialog sends CVN and expiry each under its own name; a past expiry is refused */
	@Test
	public void cardEditKeepsCvnAndExpiryApart() {
		// Editing is reached by a plain item click here. The long press in the test above opens
		// the same menu.
		BankManagementActivity a = start(BankManagementActivity.class);
		ListView lv = listWithRows(a, 1);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		menu(R.id.revise);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.et_threeshow)).setText("456");
		((EditText) edit.findViewById(R.id.et_fourshow)).setText("0120");
		// The first expiry typed has already passed, so the server refuses the change and the
		// stored card stays as it was.
		edit.findViewById(R.id.dialog_revise_sure).performClick();
		waitToast("银行卡信息修改失败");

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		menu(R.id.revise);
		edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.et_threeshow)).setText("456");
		((EditText) edit.findViewById(R.id.et_fourshow)).setText("1229");
		edit.findViewById(R.id.dialog_revise_sure).performClick();
		waitToast("银行卡信息修改成功");
		// After the second, accepted edit, the stored card holds the CVN and the expiry in their
		// own fields, unchanged.
		JsonObject card = StubState.find(state().seeded("quickpayCards"), "bankCardNo", CARD);
		assertEquals("456", card.get("cardCVN").getAsString());
		assertEquals("1229", card.get("cardExpDate").getAsString());
	}

	// ---- add a card ----

	@Test
	public void addCardChecksCodeAndBinds() {
		AddBankCardActivity a = start(AddBankCardActivity.class, "mobilePhone", "13800000001");
		// Asking for a code with an empty form shows the fill-in prompt and sends nothing.
		a.findViewById(R.id.bt_getyanzhengma).performClick();
		assertEquals("请填写相关信息", toast());
		type(a, R.id.et_bankcard, "6259551234567891");
		// The full card number typed must not appear in the log under the tag "tag".
		assertTrue(ShadowLog.getLogsForTag("tag").stream().noneMatch(l -> l.msg.contains("6259551234567891")));
		type(a, R.id.et_cardthree, "321");
		type(a, R.id.et_timefour, "0830");
		type(a, R.id.tv_phone, "13900000009");
		a.findViewById(R.id.bt_getyanzhengma).performClick();
		waitToast("发送验证码成功");
		// Picks a code that cannot be the one sent: if the real code is 000000 it types 111111,
		// otherwise 000000. The bind is therefore refused and the card count stays at the seeded
		// 1.
		type(a, R.id.et_yanzhengma, "000000".equals(state().smsCode("13900000009")) ? "111111" : "000000");
		a.findViewById(R.id.bt_sure).performClick();
		waitToast("验证码校验失败");
		assertEquals(1, cards("M10001"));

		// The button is enabled again here so that the second request for a code takes effect.
		a.findViewById(R.id.bt_getyanzhengma).setEnabled(true);
		a.findViewById(R.id.bt_getyanzhengma).performClick();
		waitToast("发送验证码成功");
		// This time the code the stub recorded for the typed phone is used, so the bind goes
		// through and the screen finishes.
		type(a, R.id.et_yanzhengma, state().smsCode("13900000009"));
		a.findViewById(R.id.bt_sure).performClick();
		Stub.waitFor("bound", a::isFinishing);
		assertEquals("绑卡成功", toast());
		// The bound card records the issuer the server resolved for the number and the phone typed
		// on the form, not the login phone passed in the extras.
		JsonObject card = StubState.find(state().seeded("quickpayCards"), "bankCardNo", "6259551234567891");
		assertEquals("工商银行", card.get("cardIssuers").getAsString());
		assertEquals("13900000009", card.get("userPhone").getAsString());
	}

	/** a debit card: the lookup disables the code button, and binding it is refused */
	@Test
	public void debitCardIsRefused() throws Exception {
		AddBankCardActivity a = start(AddBankCardActivity.class, "mobilePhone", "13800000001");
		type(a, R.id.et_bankcard, "6222021234567890");
		// The card lookup runs as soon as the number is typed. For this number it toasts the
		// credit-card-only message and disables the code button.
		waitToast("借记卡不支持此操作，请使用信用卡进行此操作");
		assertFalse(a.findViewById(R.id.bt_getyanzhengma).isEnabled());
		// Calls the bind endpoint directly with this number to show the server refuses it too,
		// whatever the screen does. The reply code is 000001, and no card is added.
		JsonObject r = call("noCardPay/bindUnionCard.do", "custId", "M10001", "bankCardNo", "6222021234567890",
				"cardCVN", "123", "cardExpDate", "1230", "mobilePhone", "13800000001");
		assertEquals("000001", r.get("respCode").getAsString());
		assertEquals(1, cards("M10001"));
	}

	// ---- limits ----

	@Test
	public void limitsFollowVipState() {
		// M10001 shows the non-VIP quick-pay limit (5000), the VIP quick-pay limit (20000) and the
		// swipe limit (20000).
		MyLimitActivity a = start(MyLimitActivity.class);
		Stub.waitFor("limits", () -> !text(a, R.id.kuaijie_q).isEmpty());
		assertEquals("5000", text(a, R.id.kuaijie_q));
		assertEquals("20000", text(a, R.id.kuaijie_vip));
		assertEquals("20000", text(a, R.id.shuaka_q));
		// M10003, used as the VIP account in these tests, gets the higher pair: 20000 and 50000.
		Stub.loginAs("M10003");
		MyLimitActivity vip = start(MyLimitActivity.class);
		Stub.waitFor("limits", () -> !text(vip, R.id.kuaijie_q).isEmpty());
		assertEquals("20000", text(vip, R.id.kuaijie_q));
		assertEquals("50000", text(vip, R.id.kuaijie_vip));
	}

	// ---- choose a card and pay ----

	@Test
	public void chooseCardOpensItOnTheChannelAndGoesToPay() throws Exception {
		SlectBankcardActivity a = chooseCard("100", "01");
		// The fee line is filled in from a server reply. For 100 at rate flag 01 it reads 0.50
		// plus the 3.00 extra.
		Stub.waitFor("fee", () -> !text(a, R.id.tv_erweima).isEmpty());
		assertEquals("手续费0.50元+3.00元", text(a, R.id.tv_erweima));
		Stub.waitFor("card", () -> ((ListView) a.findViewById(R.id.listview)).getCount() == 1);
		// The first press goes to the bank's page in WebViewActivity1, because the card is not yet
		// opened on the route's channel.
		a.findViewById(R.id.bt_sure).performClick();
		waitNext(a, WebViewActivity1.class);
		String page = shadowOf(a).getNextStartedActivity().getStringExtra("payInf");
		// the bank's page: its link opens the card on the channel
		String link = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
		// Fetching the link marks the card as opened on channel 0002 on the stub. The second press
		// can then go on to payment.
		read(new URL(link).openStream());
		a.findViewById(R.id.bt_sure).performClick();
		waitNext(a, NewKuaijieActivity.class);
		Intent pay = shadowOf(a).getNextStartedActivity();
		// The pay screen gets the route's transType and cooporgNo, plus the channel and values
		// that chooseCard and the card row supply. The amount is given two decimals ("100" becomes
		// "100.00").
		assertEquals("1021", pay.getStringExtra("transType"));
		assertEquals("0002", pay.getStringExtra("cooporgNo"));
		assertEquals("0002", pay.getStringExtra("channel"));
		assertEquals("100.00", pay.getStringExtra("money"));
		assertEquals(CARD, pay.getStringExtra("app"));
		assertEquals("13800000001", pay.getStringExtra("mobilePhone"));
		assertTrue(a.isFinishing());
	}

	/** the channel from amount, rate flag and card's bank; limits and unbound cards refused */
	@Test
	public void routeRules() throws Exception {
		String[] base = { "custId", "M10001", "osType", "APP", "orderType", "02", "orderApi", "QP_PAY" };
		// With 1000.00 at rate flag 02, the route is 0008 with transType 1012 and openStatus 0.
		JsonObject r = call("noCardPay/payRoute.do", cat(base, "transAmt", "1000.00", "rateFlag", "02", "acctNo", CARD));
		assertEquals("0008/1012/0", r.get("cooporgNo").getAsString() + "/" + r.get("transType").getAsString()
				+ "/" + r.get("openStatus").getAsString());
		// One cent more, 1000.01, switches the route to 0003/1031. So 1000.00 is the last amount
		// on the first route.
		r = call("noCardPay/payRoute.do", cat(base, "transAmt", "1000.01", "rateFlag", "02", "acctNo", CARD));
		assertEquals("0003/1031", r.get("cooporgNo").getAsString() + "/" + r.get("transType").getAsString());
		// Rate flag 03 on the same card routes to 0005/1011, still with openStatus 0.
		r = call("noCardPay/payRoute.do", cat(base, "transAmt", "10.00", "rateFlag", "03", "acctNo", CARD));
		assertEquals("0005/1011/0", r.get("cooporgNo").getAsString() + "/" + r.get("transType").getAsString()
				+ "/" + r.get("openStatus").getAsString());
		// Binds a second card for M10001. Its route at rate flag 03 differs from CARD's, 0006/1042
		// instead of 0005/1011, which shows the card's bank also picks the channel.
		call("noCardPay/bindUnionCard.do", "custId", "M10001", "bankCardNo", "6226561234567890", "cardCVN", "123",
				"cardExpDate", "1230", "mobilePhone", "13800000001");
		r = call("noCardPay/payRoute.do", cat(base, "transAmt", "10.00", "rateFlag", "03", "acctNo", "6226561234567890"));
		assertEquals("0006/1042", r.get("cooporgNo").getAsString() + "/" + r.get("transType").getAsString());
		// 5000.01 goes over M10001's single-payment limit of 5000, which matches the non-VIP limit
		// shown in limitsFollowVipState.
		r = call("noCardPay/payRoute.do", cat(base, "transAmt", "5000.01", "rateFlag", "02", "acctNo", CARD));
		assertEquals("超过单笔限额5000元", r.get("respDesc").getAsString());
		// A card number not bound to M10001 is refused before any channel is chosen.
		r = call("noCardPay/payRoute.do", cat(base, "transAmt", "10.00", "rateFlag", "02", "acctNo", "6225759999999999"));
		assertEquals("该银行卡未绑定", r.get("respDesc").getAsString());
		// the channel must be the route's and, if it needs it, opened for the card
		r = call("noCardPay/unionPay.do", "custId", "M10001", "transAmt", "10.00", "rateFlag", "03", "acctNo", CARD,
				"cooporgNo", "0006", "osType", "APP");
		assertEquals("支付通道不匹配", r.get("respDesc").getAsString());
		// With the matching channel 0005, payment is still refused because the route reported
		// openStatus 0 and the card has not been opened there.
		r = call("noCardPay/unionPay.do", "custId", "M10001", "transAmt", "10.00", "rateFlag", "03", "acctNo", CARD,
				"cooporgNo", "0005", "osType", "APP");
		assertEquals("该银行卡未开通快捷支付", r.get("respDesc").getAsString());
	}

	/**
	 * Joins the two arrays with a before b, keeping the name/value pairing. An 8-element base plus
	 * 6 more gives 14 elements.
	 */
	private static String[] cat(String[] a, String... b) {
		String[] c = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	// ---- choose a receipt code ----

	@Test
	public void receiptCodeGoesToCardChoiceWithTheAmount() {
		SlectQrcodeActivity a = start(SlectQrcodeActivity.class, "money", "99.99", "rateFlag", "02");
		// M10001 has two receipt codes, so the list has two rows.
		ListView lv = listWithRows(a, 2);
		assertEquals("99.99元", text(a, R.id.tv_money));
		// The second row is QR10001B, and clicking it passes that code on as erweima.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(SlectBankcardActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("QR10001B", in.getStringExtra("erweima"));
		// Builds the card-choice screen from the exact intent it was given, so the amount reaches
		// it unchanged as "99.99".
		SlectBankcardActivity b = Robolectric.buildActivity(SlectBankcardActivity.class, in).setup().get();
		assertEquals("99.99元", text(b, R.id.tv_money));
		// the fee is quoted on the amount as typed
		Stub.waitFor("fee", () -> !text(b, R.id.tv_erweima).isEmpty());
		assertEquals("手续费0.55元+2.00元", text(b, R.id.tv_erweima));
	}

	// ---- fee step ----

	@Test
	public void feeStepOffersVipToOthersOnly() {
		ZhongjianActivity a = start(ZhongjianActivity.class, "money", "100");
		// Waits for the fee reply. The amount itself is formatted locally as 100.00.
		Stub.waitFor("fee", () -> !text(a, R.id.tv_bankcardNob).isEmpty());
		assertEquals("100.00元", text(a, R.id.tv_paymoney));
		// A non-VIP pays 0.50 on 100.00, and the hint shows the VIP fee of 0.40.
		assertEquals("0.50元", text(a, R.id.tv_bankcardNob));
		assertEquals("升级VIP手续费只需0.40元", text(a, R.id.tv_show));
		// Confirming passes the amount with two decimals and rate flag 01 to card choice.
		a.findViewById(R.id.bt_sure).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(SlectBankcardActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("01", in.getStringExtra("rateFlag"));
		assertEquals("100.00", in.getStringExtra("money"));
		// The VIP hint is clickable and opens the VIP screen.
		a.findViewById(R.id.tv_show).performClick();
		assertEquals(VipActivity.class.getName(), next(a));
		// the large-amount channel's fee stops at its cap (45 yuan, VIP 35)
		ZhongjianActivity big = start(ZhongjianActivity.class, "money", "10000");
		Stub.waitFor("fee", () -> !text(big, R.id.tv_bankcardNob).isEmpty());
		// At 10000 the fee is shown at its cap of 45.00, and the VIP figure in the hint stops at
		// 35.00.
		assertEquals("45.00元", text(big, R.id.tv_bankcardNob));
		assertEquals("升级VIP手续费只需35.00元", text(big, R.id.tv_show));

		Stub.loginAs("M10003");
		ZhongjianActivity vip = start(ZhongjianActivity.class, "money", "100");
		Stub.waitFor("fee", () -> !text(vip, R.id.tv_bankcardNob).isEmpty());
		// A VIP is charged the VIP fee directly, and the upgrade hint is hidden.
		assertEquals("0.40元", text(vip, R.id.tv_bankcardNob));
		assertEquals(View.GONE, vip.findViewById(R.id.tv_show).getVisibility());
	}

	// ---- quick-pay confirm ----

	@Test
	public void orderThenSmsConfirmPays() throws Exception {
		// Opens CARD on channel 0002 through the stub's simulation endpoint first, so this route's
		// pay screen can go straight to the SMS step.
		read(new URL(Urls.ROOT_URL + "sim/openCard?custId=M10001&cardNo=" + CARD + "&channel=0002").openStream());
		NewKuaijieActivity a = payScreen(NewKuaijieActivity.class, "01", "0002", "1021");
		assertEquals("6225751******890", text(a, R.id.tv_bankcardNob));
		a.findViewById(R.id.bt_getyanzhengma).performClick();
		waitToast("验证码已发送");
		// The same code-that-cannot-match trick as in addCardChecksCodeAndBinds. A wrong code must
		// not store a trade.
		type(a, R.id.et_yanzhengma, "000000".equals(state().smsCode("13800000001")) ? "111111" : "000000");
		a.findViewById(R.id.bt_sure).performClick();
		waitToast("验证码错误");
		assertNull(quickTrade());
		type(a, R.id.et_yanzhengma, state().smsCode("13800000001"));
		a.findViewById(R.id.bt_sure).performClick();
		Stub.waitFor("paid", a::isFinishing);
		assertEquals("支付成功", toast());
		// The stored trade holds the amount and the card from the pay screen's extras.
		JsonObject t = quickTrade();
		assertEquals("100.00", t.get("tranAmt").getAsString());
		assertEquals(CARD, t.get("bankCardNo").getAsString());
	}

	/**
	 * Route 0008/1012, the openStatus-0 route from routeRules, is paid here by SMS code and
	 * submit.
	 */
	@Test
	public void smsThenSubmitPaysOnce() {
		NewKuaijieTijiaoctivity a = payScreen(NewKuaijieTijiaoctivity.class, "02", "0008", "1012");
		a.findViewById(R.id.bt_getyanzhengma).performClick();
		waitToast("验证码已发送");
		type(a, R.id.et_yanzhengma, state().smsCode("13800000001"));
		a.findViewById(R.id.bt_sure).performClick();
		Stub.waitFor("paid", a::isFinishing);
		assertEquals("支付成功", toast());
		assertNotNull(quickTrade());
	}

	/** transType 104: the UnionPay control answers; unpaid unless the test sets the result */
	@Test
	public void unionPayControlResultIsShown() throws Exception {
		// Binds the card whose route is 0006/1042, so the pay screen gets transType 1042 for it.
		call("noCardPay/bindUnionCard.do", "custId", "M10001", "bankCardNo", "6226561234567890", "cardCVN", "123",
				"cardExpDate", "1230", "mobilePhone", "13800000001");
		// The intent is built by hand so it can be reused for the second screen below. Unlike
		// payScreen, it carries no channel or receipt code.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewKuaijieTijiaoctivity.class);
		in.putExtra("transType", "1042").putExtra("rateFlag", "03").putExtra("cooporgNo", "0006")
				.putExtra("app", "6226561234567890").putExtra("money", "20.00").putExtra("mobilePhone", "13800000001");
		NewKuaijieTijiaoctivity a = Robolectric.buildActivity(NewKuaijieTijiaoctivity.class, in).setup().get();
		// On this route the yincang view is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.yincang).getVisibility());
		a.findViewById(R.id.bt_sure).performClick();
		// Until the test sets a result, the payment control answers as cancelled. No trade is
		// stored.
		waitResult("用户取消了支付");
		assertNull(quickTrade());

		// After this, a fresh screen on the same intent gets a success answer.
		UPPayAssistEx.setResult("success");
		a = Robolectric.buildActivity(NewKuaijieTijiaoctivity.class, in).setup().get();
		a.findViewById(R.id.bt_sure).performClick();
		waitResult("支付成功！");
	}

	/**
	 * Matches the latest alert dialog's message exactly. String.valueOf turns a missing message
	 * into "null", so it never matches a real text.
	 */
	private static void waitResult(String msg) {
		Stub.waitFor(msg, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& msg.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	// ---- VIP, scan ----

	@Test
	public void vipShowsRatesSharesAndPays() {
		VipActivity a = start(VipActivity.class);
		Stub.waitFor("rates", () -> !text(a, R.id.kuaijie_q).isEmpty());
		// The VIP screen shows the normal quick-pay rate (0.60) and the VIP rate (0.50).
		assertEquals("0.60", text(a, R.id.kuaijie_q));
		assertEquals("0.50", text(a, R.id.kuaijie_vip));
		// M10001 is not VIP, so the upgrade prompt appears once the VIP state reply arrives.
		Stub.waitFor("vip state", () -> "升级Vip有更多优惠哦".equals(text(a, R.id.showinfor)));
		a.findViewById(R.id.fenx_text).performClick();
		// Sharing starts a chooser. The text to share is inside the chooser's EXTRA_INTENT, and
		// its register link carries the user's custId.
		Stub.waitFor("share", () -> next(a) != null);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("share/register.html?custId=M10001"));
		a.findViewById(R.id.weixin_text).performClick();
		waitNext(a, WEixinVipActivity.class);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(WEixinVipActivity.class.getName(), pay.getComponent().getClassName());
		// VIP is paid through WEixinVipActivity with a fixed amount of 30 and the WX_SCAN order
		// API.
		assertEquals("30", pay.getStringExtra("transAmt"));
		assertEquals("WX_SCAN", pay.getStringExtra("orderApi"));
	}

	// ---- VIP fee code ----

	@Test
	public void vipFeeOrderIsShownAsItsQrCode() throws Exception {
		// The assignment compiles only because ZhifubaoVipActivity is a subtype of
		// WEixinVipActivity. One helper type therefore covers both VIP pay screens.
		WEixinVipActivity a = start(ZhifubaoVipActivity.class, "orderApi", "ZFB_SCAN", "custId", "M10001", "transAmt", "30");
		Stub.waitFor("order", () -> !text(a, R.id.tv_orderno).isEmpty());
		assertEquals("￥30", text(a, R.id.tv_money));
		// substring(4) drops the four-character prefix in front of the order number. That prefix
		// is 订单号:, as receiptCodeIsTheOrdersPaymentLink shows.
		JsonObject order = StubState.find(state().list("orders"), "orderNo", text(a, R.id.tv_orderno).substring(4));
		// The order is stored as 30.00 with payOrdType 02 and payStatus 0, that is, created but
		// not yet paid.
		assertEquals("30.00/02/0", order.get("transAmt").getAsString() + "/" + order.get("payOrdType").getAsString()
				+ "/" + order.get("payStatus").getAsString());
		// Reads the text back out of the QR bitmap on screen. It must end with this order's
		// number.
		String link = ReceivingTest.qrText((ImageView) a.findViewById(R.id.iv));
		assertTrue(link, link.endsWith("orderNo=" + order.get("orderNo").getAsString()));
	}

	@Test
	public void scanReturnsTheCodeAndTheCallerOpensALink() {
		VipActivity a = start(VipActivity.class);
		a.findViewById(R.id.saoma_weixin).performClick();
		// With two receipt codes, the screen first asks which one to scan for. Item 0 is QR10001A.
		Stub.waitFor("codes", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Stub.waitFor("scanner", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
		// The scanner is started for a result, and the chosen code goes with it as QRCodeNo.
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("QR10001A", scan.getStringExtra("QRCodeNo"));
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// Reaches the scanner's content root. The test relies on its first child being the text
		// field and its second child the button that returns the text.
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) root.getChildAt(0)).setText("http://pay.example/o/1");
		root.getChildAt(1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// Feeds the scanner's result back to the VIP screen. The test expects the returned text to
		// be opened as a VIEW intent.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://pay.example/o/1", view.getDataString());
	}
}
