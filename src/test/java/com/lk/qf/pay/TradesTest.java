/*
 * Drives the app's trade screens under Robolectric against the shared stub server, checking both
 * what each screen shows and what it changed in the stub's data. Each test starts from a freshly
 * reset stub, logged in as merchant M10001, with TradeCalls's clock pinned at noon. Requests go
 * through the app's own MyHttpClient in post, which blocks by idling the main looper until a reply
 * arrives. bean builds on post to turn a stub trade record into the TradeBean the screens expect.
 * Results are then read back through trade and state() from the stub.
 */
package com.lk.qf.pay;

import static com.lk.qf.pay.AccountTest.text;
import static com.lk.qf.pay.AccountTest.type;
import static com.lk.qf.pay.QuickPayTest.state;
import static com.lk.qf.pay.StartTest.toast;
import static com.lk.qf.pay.StartTest.trade;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lk.qf.pay.activity.CaCardActivity;
import com.lk.qf.pay.activity.RealTimeAccountActivity;
import com.lk.qf.pay.activity.SalesSlipOneActivity;
import com.lk.qf.pay.activity.ShowMsgActivity;
import com.lk.qf.pay.activity.WebViewActivity1;
import com.lk.qf.pay.activity.WithdrawDepositActivity;
import com.lk.qf.pay.activity.webview.MyWebViewClient;
import com.lk.qf.pay.beans.TradeBean;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.utils.FileUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.stub.server.StubState;
import com.stub.server.TradeCalls;
import com.zc.wallet.pay.R;

import java.io.FileOutputStream;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Trades: result page, T0 withdrawal, verified cards, card verification, trade slip, web page. */
@RunWith(RobolectricTestRunner.class)
public class TradesTest {

	@Before
	public void setUp() {
		// Reset comes before loginAs because loginAs reads the merchant record from stub state. It
		// also undoes earlier tests' changes, such as P20002 moving to casstatus 01.
		Stub.reset();
		Stub.loginAs("M10001");
		// T0 hours are 06:00-22:30: the tests run at noon of today
		ZoneId zone = ZoneId.systemDefault();
		// A fixed instant keeps the hour rule stable whenever the suite runs; withdrawalRefusals
		// moves it to 22:45 to reach the out-of-hours reply.
		TradeCalls.setClock(Clock.fixed(LocalDate.now(zone).atTime(12, 0).atZone(zone).toInstant(), zone));
	}

	@After
	public void tearDown() {
		// setClock is static, so the clock set here or in withdrawalRefusals would otherwise
		// outlive this test instance.
		TradeCalls.setClock(null);
	}

	/** the TradeBean of a trade record, as the trade list parses it */
	private static TradeBean bean(String prdOrdNO) {
		// The TRADE_LIST reply is discarded; only the stub's record for prdOrdNO is parsed below.
		post(Urls.TRADE_LIST, new HashMap<String, String>());
		// Gson maps the record's JSON field names straight onto TradeBean's fields.
		return new Gson().fromJson(trade(prdOrdNO), TradeBean.class);
	}

	/** a loopj call through the app's own HTTP layer; the reply's REP_BODY */
	private static JSONObject post(String url, HashMap<String, String> params) {
		// A one-element array lets the anonymous handler and the waitFor lambda share a result,
		// since captured locals must be effectively final.
		final JSONObject[] reply = new JSONObject[1];
		MyHttpClient.post(RuntimeEnvironment.getApplication(), url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					// Only REP_BODY is returned; a body that is not JSON, or has no REP_BODY,
					// becomes an AssertionError.
					reply[0] = new JSONObject(new String(body, "UTF-8")).getJSONObject("REP_BODY");
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// Even if this error never reaches the test thread, reply[0] stays null, so
				// waitFor still fails after its 10 s limit.
				throw new AssertionError("HTTP " + statusCode);
			}
		});
		// waitFor idles the main looper between checks, so callbacks posted there get to run
		// before reply[0] is tested.
		Stub.waitFor(url, () -> reply[0] != null);
		return reply[0];
	}

	// ---- result page ----

	@Test
	public void resultPageShowsWithdrawMessageAndCardCodesLeadToVerifiedCards() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ShowMsgActivity.class);
		in.putExtra("msg", "提现申请已受理");
		in.putExtra("code", true);
		// The WITHFRAWADD action with code true is what makes the back button read 提现.
		in.setAction("WITHFRAWADD");
		ShowMsgActivity a = Robolectric.buildActivity(ShowMsgActivity.class, in).setup().get();
		assertEquals("提现", text(a.getWindow().getDecorView(), R.id.btn_back));
		assertEquals("提现申请已受理", text(a.getWindow().getDecorView(), R.id.tv_show_msg_info));
		a.findViewById(R.id.btn_show_msg_confirm).performClick();
		assertTrue(a.isFinishing());

		in = new Intent(RuntimeEnvironment.getApplication(), ShowMsgActivity.class);
		in.putExtra("msg", "交易银行卡未认证");
		in.putExtra("msgcod", "000240");
		// With this action and msgcod 000240, the code withdrawalRefusals expects for an
		// unverified card, confirm opens the verified-cards list.
		in.setAction("ACTION_CARD_QUERY");
		a = Robolectric.buildActivity(ShowMsgActivity.class, in).setup().get();
		assertEquals("银行卡查询", text(a.getWindow().getDecorView(), R.id.btn_back));
		a.findViewById(R.id.btn_show_msg_confirm).performClick();
		assertEquals(RealTimeAccountActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- withdraw deposit ----

	/** WithdrawDepositActivity as DealRecordAdapter starts it for a trade that is not white-listed */
	private static WithdrawDepositActivity withdrawScreen(TradeBean b, String amount) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WithdrawDepositActivity.class);
		in.putExtra("custId", b.getAgentId());
		in.putExtra("cardNO", b.getBankCardNo());
		in.putExtra("PrdOrdNO", b.getPrdOrdNO());
		// The amount is taken as a separate argument so withdrawalRefusals' sibling test can pass
		// null.
		in.putExtra("TranAmt", amount);
		in.putExtra("pay_payOrdNo", b.getPay_payOrdNo());
		return Robolectric.buildActivity(WithdrawDepositActivity.class, in).setup().get();
	}

	/** the photos (bank card, ID card, self): the camera writes the shared file and answers OK */
	private static void takePhotos(WithdrawDepositActivity a, int... views) throws Exception {
		for (int id : views) {
			// The click starts the camera for a result, which is read back below.
			a.findViewById(id).performClick();
			Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			// The JPEG is written to the shared path before the result is delivered, so the
			// activity finds the file when it handles RESULT_OK.
			try (FileOutputStream out = new FileOutputStream(FileUtil.TD_PRJECT_PATH + "pic.jpg")) {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
			// The data intent is null because the photo travels only through the file.
			shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		}
	}

	@Test
	public void withdrawDepositSubmitsPhotosAndMovesTheTrade() throws Exception {
		TradeBean b = bean("P20001");
		WithdrawDepositActivity a = withdrawScreen(b, b.getTranAmt());
		a.findViewById(R.id.btn_bca_next).performClick();
		// With no photo yet, the first check is the bank card photo.
		assertEquals("请上传银行卡正面照片", toast());
		takePhotos(a, R.id.btn_bca_back);
		a.findViewById(R.id.btn_bca_next).performClick();
		// After one photo the request moves on to the ID card photo, so the checks run one at a
		// time in order.
		assertEquals("请上传身份证正面照片", toast());
		takePhotos(a, R.id.btn_hold_bca_front, R.id.btn_bca_back_front);
		a.findViewById(R.id.btn_bca_next).performClick();
		// The alert dialog is the sign that the server reply has been handled.
		Stub.waitFor("withdraw reply", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// 01 is the state after a withdrawal; P20005's 02 counts as already withdrawn.
		assertEquals("01", trade("P20001").get("casstatus").getAsString());
		assertEquals("提现申请已受理，提现金额100.00元，手续费2.20元",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void withdrawDepositRefusesEmptyAmount() throws Exception {
		TradeBean b = bean("P20001");
		WithdrawDepositActivity a = withdrawScreen(b, null);
		takePhotos(a, R.id.btn_bca_back, R.id.btn_hold_bca_front, R.id.btn_bca_back_front);
		a.findViewById(R.id.btn_bca_next).performClick();
		// The refusal finishes the activity; casstatus staying 00 shows no withdrawal reached the
		// stub.
		Stub.waitFor("refusal", () -> a.isFinishing());
		assertEquals("提现金额不能为空", toast());
		assertEquals("00", trade("P20001").get("casstatus").getAsString());
	}

	/** TradeCalls.withdraw's rules: one successful, not yet withdrawn trade of today, in T0 hours, verified card */
	@Test
	public void withdrawalRefusals() {
		// Each row is a trade and the RSPCOD expected for it. Order matters: P20002 is listed
		// twice, and the second call is refused only because the first succeeded.
		String[][] cases = {
				{ "P20003", "000240" }, // card not verified
				{ "P20004", "000250" }, // card verification refused
				{ "P20005", "000001" }, // already withdrawn (casstatus 02)
				{ "P20006", "000001" }, // 15 yuan or less
				{ "P20008", "000001" }, // trade failed
				{ "P20011", "000001" }, // not today's trade
				{ "P20101", "000001" }, // another merchant's trade
				{ "P20001", "000001" }, // not white-listed: photos needed
				{ "P20002", "000000" }, // white-listed card, no photos
				{ "P20002", "000001" }, // withdrawn now
		};
		for (String[] c : cases) {
			JsonObject t = trade(c[0]);
			HashMap<String, String> p = new HashMap<String, String>();
			// Card, amount and order number come from the trade's own record, so only the rule
			// under test can decide the reply.
			p.put("cardNO", t.get("bankCardNo").getAsString());
			p.put("prdOrdNO", c[0]);
			p.put("txamt", t.get("tranAmt").getAsString());
			p.put("casType", "00");
			// The order number is the assertion message, naming the failing case.
			assertEquals(c[0], c[1], post(Urls.WITHFRAWADD, p).optString("RSPCOD"));
		}
		assertEquals("01", trade("P20002").get("casstatus").getAsString());

		HashMap<String, String> p = new HashMap<String, String>();
		p.put("cardNO", "6217001234567891");
		assertEquals("000000", post(Urls.WITHFRAWBAWHITELIST, p).optString("RSPCOD"));
		p.put("cardNO", "6222021234567890");
		// 6222021234567890 is P20001's card, and its not being white-listed is why P20001 needs
		// photos.
		assertEquals("000001", post(Urls.WITHFRAWBAWHITELIST, p).optString("RSPCOD"));
		p = new HashMap<String, String>();
		p.put("txamt", "30000");
		p.put("casType", "1");
		assertEquals("2.60", post(Urls.CALC_FEE, p).optString("fee"));

		ZoneId zone = ZoneId.systemDefault();
		// At 22:45, past the 22:30 end of T0 hours, P20001 gets 000235 instead of the 000001 it
		// got at noon for lacking photos.
		TradeCalls.setClock(Clock.fixed(LocalDate.now(zone).atTime(22, 45).atZone(zone).toInstant(), zone));
		p = new HashMap<String, String>();
		p.put("cardNO", "6222021234567890");
		p.put("prdOrdNO", "P20001");
		p.put("txamt", "100.00");
		assertEquals("000235", post(Urls.WITHFRAWADD, p).optString("RSPCOD"));
	}

	// ---- verified cards ----

	private static View row(ListView lv, int i) {
		ListAdapter ad = lv.getAdapter();
		// Adapter positions count the header views, so data row i sits at i plus that count; a
		// null convertView builds a fresh row wired to the same click handlers.
		return ad.getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	@Test
	public void verifiedCardsListDeleteAndAdd() {
		RealTimeAccountActivity a = Robolectric.buildActivity(RealTimeAccountActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.ca_card_lv);
		// The wait ends only once all three seeded cards are rows, not just when an adapter
		// exists.
		Stub.waitFor("card list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 3);
		View first = row(lv, 0);
		assertEquals("中国工商银行", text(first, R.id.bank_name));
		// The number is masked as its first 8 digits, ****, then the last 4.
		assertEquals("62220212****7890", text(first, R.id.card_number));
		assertEquals("(已认证)", text(first, R.id.certified_status));
		assertEquals("(审核不通过)", text(row(lv, 2), R.id.certified_status));
		// The full card number must not appear in the "lolo" log tag.
		assertTrue(ShadowLog.getLogsForTag("lolo").stream().noneMatch(l -> l.msg.contains("6222021234567890")));

		row(lv, 2).findViewById(R.id.delete_card).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Cancelling the dialog must leave all three cards in the stub.
		d.findViewById(R.id.bt_erro_quite).performClick();
		assertEquals(3, state().seeded("tradesCards").size());
		row(lv, 2).findViewById(R.id.delete_card).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_erro).performClick();
		Stub.waitFor("deleted", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 2);
		assertEquals("删除成功", toast());

		// with the last two gone the list says it is empty, until a card verified meanwhile shows
		// after a pull to refresh
		JsonObject other = state().seeded("tradesCards").get(0).getAsJsonObject().deepCopy();
		for (int left = 1; left >= 0; left--) {
			row(lv, 0).findViewById(R.id.delete_card).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.bt_erro).performClick();
			// The loop variable changes, so a final copy is captured for the lambda; the expected
			// counts are 1, then 0.
			int rows = left;
			Stub.waitFor("deleted", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == rows);
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_list).getVisibility());
		// A new number keeps the reseeded card distinct from the deleted ones.
		other.addProperty("bankCardNo", "6222620000001111");
		state().seeded("tradesCards").add(other);
		long t = android.os.SystemClock.uptimeMillis();
		// A drag from y 10 to y 2000 over 100 ms pulls the list down to trigger its refresh, which
		// reloads the cards from the stub.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 2000, 0));
		Stub.waitFor("refreshed", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 1);
		assertEquals(View.GONE, a.findViewById(R.id.empty_list).getVisibility());

		a.findViewById(R.id.add_card_bt).performClick();
		assertEquals(CaCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- verify a card ----

	@Test
	public void verifyCardWithSmsCode() {
		CaCardActivity a = Robolectric.buildActivity(CaCardActivity.class).setup().get();
		type(a, R.id.card_number, "6228481234567892");
		type(a, R.id.card_name, "张三");
		type(a, R.id.card_id_card, "110101199001011234");
		// A 7-digit phone is rejected in the app, so no code is recorded in the stub, as the next
		// assert checks.
		type(a, R.id.phone_number, "1380000");
		a.findViewById(R.id.get_code).performClick();
		assertEquals("手机号码有误", toast());
		assertNull(TradeCalls.verifyCode(state(), "1380000"));

		type(a, R.id.phone_number, "13800000001");
		a.findViewById(R.id.get_code).performClick();
		Stub.waitFor("code sent", () -> "已发送".equals(toast()));
		// The stub records the code it "sent", standing in for reading the SMS.
		String code = TradeCalls.verifyCode(state(), "13800000001");
		assertNotNull(code);

		type(a, R.id.id_code_number, code);
		a.findViewById(R.id.bt_submission).performClick();
		Stub.waitFor("verified", () -> a.isFinishing());
		assertEquals("提交成功", toast());
		JsonObject card = StubState.find(state().seeded("tradesCards"), "bankCardNo", "6228481234567892");
		assertEquals("2", card.get("identifyStatus").getAsString());
		// issNam was never typed in, so it comes from the card number.
		assertEquals("中国农业银行", card.get("issNam").getAsString());
	}

	@Test
	public void verifyCardErrors() {
		CaCardActivity a = Robolectric.buildActivity(CaCardActivity.class).setup().get();
		type(a, R.id.card_number, "6228481234567892");
		type(a, R.id.card_name, "李四");
		type(a, R.id.card_id_card, "110101199001011234");
		type(a, R.id.phone_number, "13900000009");
		type(a, R.id.id_code_number, "123456");
		a.findViewById(R.id.bt_submission).performClick();
		// Submitting before asking for a code shows an error dialog rather than finishing.
		Stub.waitFor("no code", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals("请先获取验证码", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_erro_msg));

		a.findViewById(R.id.get_code).performClick();
		Stub.waitFor("code sent", () -> TradeCalls.verifyCode(state(), "13900000009") != null);
		String code = TradeCalls.verifyCode(state(), "13900000009");
		// Picks a code certain to differ from the issued one.
		type(a, R.id.id_code_number, code.equals("654321") ? "123456" : "654321");
		a.findViewById(R.id.bt_submission).performClick();
		Stub.waitFor("bad code", () -> "验证码错误".equals(
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_erro_msg)));

		// a holder other than the merchant: stored, but refused
		type(a, R.id.id_code_number, code);
		a.findViewById(R.id.bt_submission).performClick();
		// Finishing marks the submission as stored, even though the status below shows it refused.
		Stub.waitFor("stored", () -> a.isFinishing());
		JsonObject card = StubState.find(state().seeded("tradesCards"), "bankCardNo", "6228481234567892");
		assertEquals("3", card.get("identifyStatus").getAsString());
	}

	// ---- trade slip ----

	@Test
	public void tradeSlipShowsTheSignature() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SalesSlipOneActivity.class);
		in.putExtra("data", bean("P20001"));
		SalesSlipOneActivity a = Robolectric.buildActivity(SalesSlipOneActivity.class, in).setup().get();
		final ImageView image = (ImageView) a.findViewById(R.id.image);
		// The signature image loads asynchronously, so the test waits for a drawable.
		Stub.waitFor("signature", () -> image.getDrawable() != null);
		a.findViewById(R.id.common_title_tv_btnback_des).performClick();
		assertTrue(a.isFinishing());
	}

	// ---- web page ----

	@Test
	public void webPageShowsThePageOrTheTradeAddress() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity1.class);
		in.putExtra("payInf", "<html><body>支付</body></html>");
		in.putExtra("title", "快捷支付");
		WebViewActivity1 a = Robolectric.buildActivity(WebViewActivity1.class, in).setup().get();
		WebView web = (WebView) a.findViewById(R.id.dzm_webView);
		assertEquals("快捷支付", text(a.getWindow().getDecorView(), R.id.title_text));
		// payInf is loaded as inline HTML, not as a URL.
		assertEquals("<html><body>支付</body></html>", shadowOf(web).getLastLoadData().data);
		assertTrue(shadowOf(web).getWebViewClient() instanceof MyWebViewClient);
		ProgressBar bar = (ProgressBar) a.findViewById(R.id.mProgress);
		// Calling onPageFinished directly stands for a finished load, which hides the progress
		// bar.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		assertEquals(View.GONE, bar.getVisibility());

		in = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity1.class);
		in.putExtra("data", bean("P20001"));
		a = Robolectric.buildActivity(WebViewActivity1.class, in).setup().get();
		web = (WebView) a.findViewById(R.id.dzm_webView);
		// Given a trade bean instead of HTML, the page loads that trade's signature image by order
		// number.
		assertEquals(Urls.ROOT_URL + "trade/signImage.png?prdOrdNO=P20001", shadowOf(web).getLastLoadedUrl());
		a.findViewById(R.id.back_btn).performClick();
		assertTrue(a.isFinishing());
	}
}
