/*
 * Robolectric tests for the screens that take an amount and turn it into a payment: choosing a
 * payment type, large and quick-pay amounts, receipt-code orders, saved QR pictures, the micro
 * shop cart, and the web pages for loans, cards and guides. Each test resets the stub, logs in
 * M10001, clears the shared PosData and sets User.config to 0xFF. The static helpers start,
 * waitToast, qrText and checkStarted are also used by QuickPayTest. Here next() waits for a
 * started intent and takes it, unlike QuickPayTest's peek-only helper.
 */
package com.lk.qf.pay;

import static com.lk.qf.pay.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lk.qf.pay.activity.CreditCardActivity;
import com.lk.qf.pay.activity.VipActivity;
import com.lk.qf.pay.activity.ZhifuDaEActivity;
import com.lk.qf.pay.activity.ZhifuKuaijieActivity;
import com.lk.qf.pay.activity.quickpay.PaymenTypeActivity;
import com.lk.qf.pay.activity.quickpay.SlectBankcardActivity;
import com.lk.qf.pay.activity.CreditCardWebviewActivity;
import com.lk.qf.pay.activity.MicroShopActivity;
import com.lk.qf.pay.activity.OrderActivity;
import com.lk.qf.pay.activity.ShowQRCodeActivity;
import com.lk.qf.pay.activity.WebviewActivity2;
import com.lk.qf.pay.activity.WeixinPayActivity;
import com.lk.qf.pay.activity.ZhifubaoPayActivity;
import com.lk.qf.pay.activity.quickpay.LiuchengActivity;
import com.lk.qf.pay.beans.PosData;
import com.lk.qf.pay.beans.QRcodeBean;
import com.lk.qf.pay.dialog.ShareDialog;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.stub.server.StubState;
import com.zxing.android.CaptureActivity;
import com.zc.wallet.pay.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that take money for an amount. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingTest {

	@Before
	public void setUp() {
		// The stub state, the shared PosData and the static User.config all outlive a test, so
		// each is reset here. A test such as paymentTypeShowsRatesAndOpensTheChosenCode, which
		// lowers User.config to 0x3F, therefore does not affect the next one.
		Stub.reset();
		Stub.loginAs("M10001");
		PosData.getPosData().clearPosData();
		User.config = 0xFF;
	}

	/**
	 * Extras come as name/value string pairs, so an odd count throws. setup() runs the activity
	 * through create, start and resume before it is returned.
	 */
	static <A extends Activity> A start(Class<A> cls, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	static JsonArray orders() {
		return Stub.server().state().list("orders");
	}

	/**
	 * Compares the latest toast text exactly, so an earlier toast with the same text is only
	 * matched while it is still the latest.
	 */
	static void waitToast(String text) {
		Stub.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Waits until the activity has started something, then takes the intent off the queue, so a
	 * second call needs a second start.
	 */
	static Intent next(Activity a) {
		Stub.waitFor("next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** the text a QR image holds */
	static String qrText(ImageView iv) throws Exception {
		// The image must hold a BitmapDrawable, or the cast fails. An image that is empty or has
		// no readable code throws instead of returning.
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource src = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText();
	}

	/**
	 * Checks the started class, then each named string extra. The extra's name is used as the
	 * assertion message.
	 */
	static void checkStarted(Intent in, Class<?> cls, String... extras) {
		assertEquals(cls.getName(), in.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i], extras[i + 1], in.getStringExtra(extras[i]));
	}

	// ---- payment type ----

	@Test
	public void paymentTypeShowsRatesAndOpensTheChosenCode() {
		// "12.5" is shown with two decimals, and the same formatted 12.50 is passed on to the pay
		// screen.
		PaymenTypeActivity a = start(PaymenTypeActivity.class, "transAmt", "12.5");
		assertEquals("交易金额:￥12.50", text(a, R.id.tv_sum));
		Stub.waitFor("rates", () -> text(a, R.id.weixin_text1).length() > 0);
		assertEquals("微信收款码  费率:0.38%+1", text(a, R.id.weixin_text1));
		assertEquals("支付宝扫码  费率:0.38%+1", text(a, R.id.saoma_zhifubao1));

		a.findViewById(R.id.weixin_text).performClick();
		Stub.waitFor("code chooser", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Item 1 of the code chooser is M10001's second code, QR10001B. The screen passes it on
		// and finishes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		checkStarted(next(a), WeixinPayActivity.class, "orderApi", "WX_SCAN", "QRCodeNo", "QR10001B",
				"custId", "M10001", "transAmt", "12.50");
		assertTrue(a.isFinishing());

		PaymenTypeActivity b = start(PaymenTypeActivity.class, "transAmt", "30");
		b.findViewById(R.id.vip).performClick();
		checkStarted(next(b), VipActivity.class);
		// With the two bits above 0x3F cleared, the scan entry refuses with a toast instead of
		// starting anything.
		User.config = 0x3F; // the scan channels are off
		b.findViewById(R.id.saoma_weixin).performClick();
		assertEquals("暂时无法使用", ShadowToast.getTextOfLatestToast());
	}

	// ---- large amount ----

	@Test
	public void largeAmountShowsCappedRatesAndPassesTheAmountOn() {
		// M10003 owns QR10003A, the code passed to the scanner below.
		Stub.loginAs("M10003"); // VIP, one receipt code
		ZhifuDaEActivity a = start(ZhifuDaEActivity.class, "money", "20000", "rateFlag", "01", "fengding", "1");
		assertEquals("交易金额:￥20000.00", text(a, R.id.tv_sum));
		Stub.waitFor("rates", () -> text(a, R.id.weixin_text1).length() > 0);
		// At 20000, with fengding "1", fees are shown as capped amounts (35 and 40) plus the 3
		// cash-out fee, not as percentages.
		assertEquals("费率:35元+3元提现费", text(a, R.id.weixin_text1));
		assertEquals("费率:40元+3元提现费", text(a, R.id.zhifubao_text1));
		assertEquals("微信扫码  费率:0.30", text(a, R.id.saoma_weixin1));
		assertEquals("支付宝扫码  费率:0.30", text(a, R.id.saoma_zhifubao1));
		// For a VIP the hint simply never appears, so there is no change to wait for. The test
		// waits a fixed half second and then checks the hint is absent.
		long end = System.currentTimeMillis() + 500; // the VIP state's reply: no upgrade hint for a VIP
		Stub.waitFor("vip state", () -> System.currentTimeMillis() > end);
		assertTrue(!"升级Vip有更多优惠哦".equals(text(a, R.id.showinfor)));

		a.findViewById(R.id.weixin_text).performClick();
		// The card choice gets the amount as a double's text, "20000.0". The scanner below gets it
		// with two decimals.
		checkStarted(next(a), SlectBankcardActivity.class, "money", "20000.0", "rateFlag", "01", "fengding", "1");
		a.findViewById(R.id.saoma_zhifubao).performClick();
		// The scan entry here starts the scanner with the ZFB_BESCAN order API instead of showing
		// a code.
		checkStarted(next(a), CaptureActivity.class, "orderApi", "ZFB_BESCAN", "QRCodeNo", "QR10003A",
				"custId", "M10003", "transAmt", "20000.00");
	}

	// ---- quick-pay type ----

	@Test
	public void quickPayTypeShowsRatesTipAndOpensCardChoice() {
		ZhifuKuaijieActivity a = start(ZhifuKuaijieActivity.class, "money", "100", "fengding", "0", "rateFlag", "03");
		assertEquals("交易金额:￥100.00", text(a, R.id.tv_sum));
		Stub.waitFor("rates", () -> text(a, R.id.weixin_text1).length() > 0);
		// With fengding "0" and rate flag 03, these rows show percentage rates. The saoma_weixin1
		// row shows the capped 45 plus 3.
		assertEquals("费率:0.55%+2元提现费", text(a, R.id.weixin_text1));
		assertEquals("费率:0.60%+2元提现费", text(a, R.id.zhifubao_text1));
		assertEquals("费率:45元+3元提现费", text(a, R.id.saoma_weixin1));
		// M10001 already has quick pay open, so the server's tip stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.dae_show).getVisibility());
		a.findViewById(R.id.zhifubao_text).performClick();
		// This route passes the amount as "100.0" and picks QR10001B as the receipt code.
		checkStarted(next(a), SlectBankcardActivity.class, "money", "100.0", "rateFlag", "03", "fengding", "0",
				"erweima", "QR10001B");

		// The tip is filled in from a server reply, so the test waits for it to become visible.
		Stub.loginAs("M10002"); // quick pay not yet opened: the server's tip shows
		ZhifuKuaijieActivity b = start(ZhifuKuaijieActivity.class, "money", "100", "fengding", "0", "rateFlag", "03");
		Stub.waitFor("tip", () -> b.findViewById(R.id.dae_show).getVisibility() == View.VISIBLE);
		assertEquals("您的商户尚未开通快捷支付，首笔交易成功后自动开通。", text(b, R.id.dae_show));
	}

	// ---- receipt code ----

	@Test
	public void receiptCodeIsTheOrdersPaymentLink() throws Exception {
		WeixinPayActivity a = start(WeixinPayActivity.class, "orderApi", "WX_SCAN", "QRCodeNo", "QR10001B",
				"custId", "M10001", "transAmt", "12.50");
		Stub.waitFor("order", () -> text(a, R.id.tv_orderno).length() > 0);
		assertEquals("￥12.50", text(a, R.id.tv_money));
		// The receipt-code screen creates exactly one order: payOrdType 01 for WX_SCAN, linked to
		// the code chosen.
		JsonObject o = orders().get(0).getAsJsonObject();
		assertEquals("订单号:" + o.get("orderNo").getAsString(), text(a, R.id.tv_orderno));
		assertEquals("12.50", o.get("transAmt").getAsString());
		assertEquals("01", o.get("payOrdType").getAsString());
		assertEquals("QR10001B", o.get("qRCodeNo").getAsString());
		// The QR picture encodes the stub's qrPay link for this order number.
		assertEquals(Urls.ROOT_URL + "noCardPay/qrPay.do?orderNo=" + o.get("orderNo").getAsString(),
				qrText((ImageView) a.findViewById(R.id.iv)));

		ZhifubaoPayActivity z = start(ZhifubaoPayActivity.class, "orderApi", "ZFB_SCAN", "QRCodeNo", "QR10001A",
				"custId", "M10001", "transAmt", "100.00");
		// A second screen creates a second order, with payOrdType 02 for ZFB_SCAN and a different
		// order number.
		Stub.waitFor("second order", () -> orders().size() == 2);
		JsonObject o2 = orders().get(1).getAsJsonObject();
		assertEquals("02", o2.get("payOrdType").getAsString());
		assertTrue(!o2.get("orderNo").getAsString().equals(o.get("orderNo").getAsString()));
		z.findViewById(R.id.top_back).performClick();
		assertTrue(z.isFinishing());
	}

	@Test
	public void receiptCodeRefusesMissingAmountAndUnknownCode() {
		// the amount a caller that never set it passes
		WeixinPayActivity a = start(WeixinPayActivity.class, "orderApi", "WX_SCAN", "QRCodeNo", "QR10001A",
				"custId", "M10001");
		// With no transAmt extra, the amount is refused before any order is made.
		waitToast("交易金额不正确");
		// QR10003A belongs to M10003, so for M10001 the server answers that the code does not
		// exist.
		start(ZhifubaoPayActivity.class, "orderApi", "ZFB_SCAN", "QRCodeNo", "QR10003A", "custId", "M10001",
				"transAmt", "5.00");
		waitToast("收款码不存在");
		// Neither refusal stores an order or fills the screen.
		assertEquals(0, orders().size());
		assertEquals("", text(a, R.id.tv_orderno));
		assertNull(((ImageView) a.findViewById(R.id.iv)).getDrawable());
	}

	// ---- my QR codes ----

	@Test
	public void myQrCodesPageAndSaveToGallery() {
		ArrayList<QRcodeBean> codes = new ArrayList<QRcodeBean>();
		codes.add(new QRcodeBean(Urls.ROOT_URL + "qr/QR10001A.png", "QR10001A"));
		codes.add(new QRcodeBean(Urls.ROOT_URL + "qr/QR10001B.png", "QR10001B"));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ShowQRCodeActivity.class).putExtra("imgsCode", codes);
		ShowQRCodeActivity a = Robolectric.buildActivity(ShowQRCodeActivity.class, in).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager_code);
		// Both the pager and the indicator row have one entry per code.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((android.view.ViewGroup) a.findViewById(R.id.linearlayout_code)).getChildCount());
		// The pictures are fetched from the stub, so saving is tested only after both pages hold
		// bitmaps.
		Stub.waitFor("pictures", () -> pager.getChildCount() == 2
				&& ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) pager.getChildAt(1)).getDrawable() instanceof BitmapDrawable);

		// each page's code is saved once; a repeat says it exists
		pager.setCurrentItem(1);
		a.findViewById(R.id.bt_loade_code).performClick();
		// Pictures are saved under shenzhouma on external storage, named after the code, such as
		// QR10001B.jpg. The toast gives the folder.
		File saved = new File(Environment.getExternalStorageDirectory(), "shenzhouma/QR10001B.jpg");
		assertEquals("图片保存成功,路径为：" + saved.getParent(), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0);
		pager.setCurrentItem(0);
		a.findViewById(R.id.bt_loade_code).performClick();
		assertTrue(new File(saved.getParent(), "QR10001A.jpg").length() > 0);
		// A second save of the same page finds the file already there and says so instead of
		// writing it again.
		a.findViewById(R.id.bt_loade_code).performClick();
		assertEquals("二维码已存在，请在SD卡中“shenzhouma”文件夹下查看。", ShadowToast.getTextOfLatestToast());

		// The same intent is changed and reused. An empty list shows the apply-for-a-code dialog,
		// and saving only repeats that message as a toast.
		in.putExtra("imgsCode", new ArrayList<QRcodeBean>());
		a = Robolectric.buildActivity(ShowQRCodeActivity.class, in).setup().get();
		assertEquals("请联系代理商申请二维码.", AccountTest.dialogMessage());
		a.findViewById(R.id.bt_loade_code).performClick();
		assertEquals("请联系代理商申请二维码.", ShadowToast.getTextOfLatestToast());
		// opened with no list at all, the same
		a = Robolectric.buildActivity(ShowQRCodeActivity.class).setup().get();
		a.findViewById(R.id.bt_loade_code).performClick();
		assertEquals("请联系代理商申请二维码.", ShadowToast.getTextOfLatestToast());

		// a code whose picture has not come is not saved, and the user is told so
		codes = new ArrayList<QRcodeBean>();
		// none.png is a picture the stub does not serve, so the page never gets a bitmap and
		// nothing is written.
		codes.add(new QRcodeBean(Urls.ROOT_URL + "qr/none.png", "QR10009Z"));
		a = Robolectric.buildActivity(ShowQRCodeActivity.class, in.putExtra("imgsCode", codes)).setup().get();
		a.findViewById(R.id.bt_loade_code).performClick();
		assertEquals("二维码保存失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(!new File(saved.getParent(), "QR10009Z.jpg").exists());
	}

	// ---- micro shop ----

	static void tap(MicroShopActivity a, int position, int button) {
		ListView lv = (ListView) a.findViewById(R.id.lv_shop_item);
		lv.getAdapter().getView(position, null, lv).findViewById(button).performClick();
	}

	@Test
	public void microShopOrdersTheCartAndOpensTheOrder() {
		MicroShopActivity a = Robolectric.buildActivity(MicroShopActivity.class).setup().get();
		assertEquals("我要向张三付款，用于商品购买/服务", text(a, R.id.tv_shop_name_tips));
		// Two taps at 98 yuan give 196.00. The plus and two minus taps on the 10-yuan row leave
		// its count at zero, so the total stays 196.00 and the count 2.
		tap(a, 3, R.id.shop_lv_plus); // default order: price descending, 98 yuan
		tap(a, 3, R.id.shop_lv_plus);
		tap(a, 4, R.id.shop_lv_plus); // 10 yuan
		tap(a, 4, R.id.shop_lv_minus);
		tap(a, 4, R.id.shop_lv_minus); // never below zero
		Stub.waitFor("total", () -> text(a, R.id.tv_shop_order_amount).equals("196.00"));
		assertEquals("共2件商品", text(a, R.id.tv_shop_order_num));
		assertEquals("196.00", text(a, R.id.et_shop_final_price));

		a.findViewById(R.id.bt_shop_settlement).performClick();
		Intent order = next(a);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		JsonObject stored = Stub.server().state().list("shopOrders").get(0).getAsJsonObject();
		// The stored order amount is the total in hundredths with no decimal point: 196.00 becomes
		// 19600.
		assertEquals("19600", stored.get("prdordAmt").getAsString());
		assertEquals("M10001", stored.get("custId").getAsString());
		// The order number also goes into the shared PosData.
		assertEquals(stored.get("prdordNo").getAsString(), PosData.getPosData().getPrdordNo());
		// Once the order is placed, the cart total goes back to 0.00.
		assertEquals("0.00", text(a, R.id.tv_shop_order_amount));

		OrderActivity o = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
		assertEquals(stored.get("prdordNo").getAsString(), text(o, R.id.tv_orderno));
		assertEquals("196.00元", text(o, R.id.tv_money));
		o.findViewById(R.id.btn_pay).performClick();
		// Paying the order opens the quick-pay type screen with the order's amount.
		checkStarted(next(o), ZhifuKuaijieActivity.class, "money", "196.00");
	}

	@Test
	public void microShopOwnTotalAndEmptyCart() {
		MicroShopActivity a = Robolectric.buildActivity(MicroShopActivity.class).setup().get();
		// An empty cart cannot be settled. It shows the minimum-amount toast.
		a.findViewById(R.id.bt_shop_settlement).performClick();
		assertEquals("请输入金额大于10元", ShadowToast.getTextOfLatestToast());
		tap(a, 0, R.id.shop_lv_plus);
		// An unknown custId makes the server refuse the order. The cart is kept, and no screen
		// starts.
		MApplication.mSharedPref.putSharePrefString("CUSTID", "M99999"); // the server refuses the order
		// Position 0 in the default descending order is the 9990-yuan item.
		Stub.waitFor("total", () -> text(a, R.id.et_shop_final_price).equals("9990.00"));
		a.findViewById(R.id.bt_shop_settlement).performClick();
		waitToast("商户不存在");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("共1件商品", text(a, R.id.tv_shop_order_num));
		// After the refusal, the test removes the item and logs M10001 back in before the next
		// order.
		tap(a, 0, R.id.shop_lv_minus);
		Stub.loginAs("M10001");
		a.findViewById(R.id.layout_shop_sort_price).performClick(); // ascending: 10 yuan first
		tap(a, 0, R.id.shop_lv_plus);
		EditText price = (EditText) a.findViewById(R.id.et_shop_final_price);
		Stub.waitFor("total", () -> price.getText().toString().equals("10.00"));
		// The amount can be edited after tapping the change link.
		a.findViewById(R.id.tv_shop_change_amount).performClick();
		assertTrue(price.isEnabled());
		// a cleared price is no amount
		price.setText("");
		a.findViewById(R.id.bt_shop_settlement).performClick();
		assertEquals("请输入金额大于10元", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.tv_shop_change_amount).performClick();
		// Typing 19.995 keeps only two decimals, giving 19.99, not a rounded 20.00. It is stored
		// as 1999, and the same hundredths form goes into PosData.
		price.setText("19.995");
		assertEquals("19.99", price.getText().toString());
		a.findViewById(R.id.bt_shop_settlement).performClick();
		next(a);
		assertEquals("1999", Stub.server().state().list("shopOrders").get(0).getAsJsonObject()
				.get("prdordAmt").getAsString());
		assertEquals("1999", PosData.getPosData().getPayAmt());
	}

	// ---- credit card and loans ----

	@Test
	public void creditCardAndLoanPages() {
		CreditCardActivity a = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
		a.findViewById(R.id.tv_loan1).performClick();
		Intent loan = next(a);
		assertEquals(WebviewActivity2.class.getName(), loan.getComponent().getClassName());
		// The first loan entry opens WebviewActivity2 with the loans page and a title. That screen
		// then loads the URL and shows the title.
		assertEquals(Urls.ROOT_URL + "page/loans_jf.html", loan.getStringExtra("url"));
		assertEquals("积分贷款", loan.getStringExtra("title"));
		WebviewActivity2 w = Robolectric.buildActivity(WebviewActivity2.class, loan).setup().get();
		assertEquals("积分贷款", text(w, R.id.title_text));
		assertEquals(Urls.ROOT_URL + "page/loans_jf.html", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());

		a.findViewById(R.id.tv_credit_card).performClick();
		Intent card = next(a);
		CreditCardWebviewActivity c = Robolectric.buildActivity(CreditCardWebviewActivity.class, card).setup().get();
		WebView web = (WebView) c.findViewById(R.id.webView);
		// The card application page's URL is loaded only after it has been fetched, so the test
		// waits for it.
		Stub.waitFor("card page", () -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(Urls.ROOT_URL + "page/creditCard.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("信用卡申请", text(c, R.id.title_text));

		// a reply without the loan's entry is a failed request
		JsonArray ads = Stub.server().state().seeded("adverts");
		// Without the loans_cj entry in the adverts reply, the second loan entry shows a failed
		// request instead of opening a page.
		ads.remove(StubState.find(ads, "key", "loans_cj"));
		a.findViewById(R.id.tv_loan).performClick();
		waitToast("请求失败");
	}

	// ---- guides ----

	@Test
	public void guidesOpenTheirPagesAndCopeWithNoLink() {
		// what a tap before the links arrive (or after a failed request) passes: no url
		WebviewActivity2 w = start(WebviewActivity2.class, "title", "大额支付");
		// With no url extra, the web screen keeps its title, loads nothing and toasts that the
		// link could not be fetched.
		assertEquals("大额支付", text(w, R.id.title_text));
		assertNull(shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("链接获取失败,请稍后再试", ShadowToast.getTextOfLatestToast());

		// a reply lacking a later entry still gives the earlier links, and says it failed
		JsonArray ads = Stub.server().state().seeded("adverts");
		// Removing the wechat entry makes the reply fail, but the entries before it are still
		// used.
		ads.remove(StubState.find(ads, "key", "wechat"));
		LiuchengActivity a = Robolectric.buildActivity(LiuchengActivity.class).setup().get();
		// Taps repeatedly until a started intent carries a URL, because a tap before the reply
		// arrives passes none.
		Stub.waitFor("links", () -> {
			a.findViewById(R.id.kuaijie).performClick();
			return shadowOf(a).getNextStartedActivity().getStringExtra("url") != null;
		});
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.zhuce).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		// An earlier entry, register, still opens with its URL and title.
		assertEquals(Urls.ROOT_URL + "page/register.html", in.getStringExtra("url"));
		assertEquals("注册", in.getStringExtra("title"));
		a.findViewById(R.id.bt_back).performClick();
		assertTrue(a.isFinishing());
	}

	// ---- share dialog ----

	@Test
	public void shareDialogHoldsTheTargetsAndFontDialogShows() {
		Activity a = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
		// The share dialog is only built here. The caller has to show it.
		android.app.Dialog share = ShareDialog.shareDialog(a);
		assertTrue(!share.isShowing());
		share.show();
		for (int id : new int[] {R.id.friend, R.id.weixin, R.id.sina, R.id.qq}) {
			assertEquals(View.VISIBLE, share.findViewById(id).getVisibility());
		}
		// It sits at the bottom of the window. It can be cancelled with back but not by touching
		// outside it.
		assertEquals(android.view.Gravity.BOTTOM, share.getWindow().getAttributes().gravity);
		assertTrue(shadowOf(share).isCancelable());
		assertTrue(!shadowOf(share).isCancelableOnTouchOutside());

		ShareDialog.fontDialog(a);
		// The font dialog shows itself, as a dialog separate from the share dialog.
		assertTrue(ShadowDialog.getLatestDialog() != share && ShadowDialog.getLatestDialog().isShowing());
	}
}
