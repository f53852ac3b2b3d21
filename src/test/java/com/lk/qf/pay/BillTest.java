/*
 * Robolectric tests of the bill and income screens against Stub, signed in as M10001 before each
 * test. Records are added to the stubbed server's lists, the screen is started, and the tests wait
 * on list row counts, press more for further pages, and check row texts, toasts and the changes
 * written back to the stored trades.
 */
package com.lk.qf.pay;

import static com.lk.qf.pay.AccountTest.start;
import static com.lk.qf.pay.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lk.qf.pay.activity.quickpay.ShouyiActivity;
import com.lk.qf.pay.activity.quickpay.ZhangdanActivity;
import com.zc.wallet.pay.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Bill (orders and balance withdrawal), income and shared users. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

	@Before
	public void setUp() {
		Stub.reset();
		Stub.loginAs("M10001");
	}

	/**
	 * Alternating key and value pairs: record("a", "1", "b", "2") gives {"a":"1","b":"2"}; an odd
	 * count throws on the missing value.
	 */
	static JsonObject record(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	static int rows(ListView list) {
		// Counts the rows of every page loaded so far, since pages are appended to the same
		// adapter.
		return list.getAdapter().getCount();
	}

	@Test
	public void billPagesOrdersAndWithdrawsTheBalance() {
		// an order paid through the app and the merchant's trades (what the pay flows store)
		Stub.server().state().list("orders").add(record("custId", "M10001", "orderNo", "D900", "transAmt", "88.00",
				"payOrdType", "03", "payStatus", "1", "payTime", "20261212093000", "qRCodeNo", "QR10001", "userName", "张三"));
		// the oldest record lacks its code number: the rows before it show, and the user is told
		Stub.server().state().list("orders").add(record("custId", "M10001", "orderNo", "D901", "transAmt", "1.00",
				"payOrdType", "03", "payStatus", "1", "payTime", "20000101000000", "userName", "张三"));
		// The live list, so the writes of the withdrawal can be read back from it later.
		JsonArray trades = Stub.server().state().list("trades");
		// Only this row and the next one, both tranState 01 with casstatus 00 or 03, make up the
		// 120.50 withdrawn below (100.50 + 20.00). The casstatus 02 row and the tranState 02 row
		// stay out.
		trades.add(record("custId", "M10001", "ordertype", "SK", "tranState", "01", "casstatus", "00", "tranAmt", "100.50"));
		trades.add(record("custId", "M10001", "ordertype", "SK", "tranState", "01", "casstatus", "03", "tranAmt", "20.00"));
		trades.add(record("custId", "M10001", "ordertype", "SK", "tranState", "01", "casstatus", "02", "tranAmt", "50.00"));
		trades.add(record("custId", "M10001", "ordertype", "SK", "tranState", "02", "casstatus", "00", "tranAmt", "60.00"));

		ZhangdanActivity a = start(ZhangdanActivity.class, null);
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// The first page holds 20 rows.
		Stub.waitFor("first page", () -> rows(list) == 20);
		View first = list.getAdapter().getView(0, null, list);
		// The time text gets dashes after the year and month digits only; the rest stays joined.
		assertEquals("2026-12-12093000", text(first, R.id.tv_time));
		// payOrdType 03 reads 银联快捷, payStatus 1 reads 支付成功, and the amount gets 元 appended.
		assertEquals("银联快捷", text(first, R.id.tv_type));
		assertEquals("支付成功", text(first, R.id.tv_status));
		assertEquals("88.00元", text(first, R.id.tv_money));
		a.findViewById(R.id.more).performClick();
		Stub.waitFor("second page", () -> rows(list) == 26);
		// The rows loaded before the failing record stay in the list.
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.bt_add).performClick();
		Stub.waitFor("withdrawal", () -> "提现申请已提交,金额120.50元".equals(ShadowToast.getTextOfLatestToast()));
		// The withdrawn row's casstatus becomes 10, while the 02 row is left as it was.
		assertEquals("10", trades.get(0).getAsJsonObject().get("casstatus").getAsString());
		assertEquals("02", trades.get(2).getAsJsonObject().get("casstatus").getAsString());
		// A second withdrawal finds nothing left and says so.
		a.findViewById(R.id.bt_add).performClick();
		Stub.waitFor("nothing left", () -> "无可提现余额".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void incomeTotalsListsAndTabs() {
		// Today's date makes the record count toward today's income.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonObject income = record("custId", "M10001", "inTime", today + " 08:00:00", "userName", "新用户",
				"inType", "00", "inCasStatus", "00", "userMobile", "13900009999");
		// A number in fen: 1250 is shown as 12.50 yuan.
		income.addProperty("transAmt", 1250);
		Stub.server().state().seeded("accountIncome").add(income);

		ShouyiActivity a = start(ShouyiActivity.class, null);
		Stub.waitFor("totals", () -> text(a, R.id.sum).length() > 0);
		// The total also includes the stub's seeded income, not only this record.
		assertEquals("收益总额:369.00元", text(a, R.id.sum));
		assertEquals("今日收益\n12.50元", text(a, R.id.today));
		assertEquals("VIP延长月数\n11", text(a, R.id.vip_month));
		final ListView incomes = (ListView) a.findViewById(R.id.listview);
		final ListView shares = (ListView) a.findViewById(R.id.listview1);
		// Both lists load their first 20 rows when the screen opens.
		Stub.waitFor("lists", () -> rows(incomes) == 20 && rows(shares) == 20);
		View row = incomes.getAdapter().getView(0, null, incomes);
		assertEquals("未提现", text(row, R.id.tv_status));
		// The row drops the trailing zero that the today box keeps (12.5 vs 12.50).
		assertEquals("12.5元", text(row, R.id.tv_money));
		a.findViewById(R.id.more).performClick();
		// more pages the income list while it is the visible tab.
		Stub.waitFor("income page 2", () -> rows(incomes) == 24);

		// Switches to the shared-users tab, so more now pages that list.
		a.findViewById(R.id.dae_shouyi).performClick();
		assertEquals(View.VISIBLE, shares.getVisibility());
		a.findViewById(R.id.more).performClick();
		Stub.waitFor("share page 2", () -> rows(shares) == 22);
		// The income list keeps its 24 rows after paging the other tab.
		assertEquals(24, rows(incomes));
		View share = shares.getAdapter().getView(0, null, shares);
		// A user without a real name shows 未实名 in the name field.
		assertEquals("未实名", text(share, R.id.tv_username));
		assertEquals("已激活", text(share, R.id.tv_type));
		// Tapping a shared user asks for confirmation; the positive button dials that user.
		shares.performItemClick(share, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// The dial intent carries the shared user's number as a tel: URI.
		assertEquals("tel:13900000000", dial.getDataString());
	}
}
