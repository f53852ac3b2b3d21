package com.stub.server;

import static com.stub.server.FoundationCalls.page;
import static com.stub.server.FoundationCalls.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

/**
 * Server calls of the stub (not part of the app): quick pay with bound credit cards. Cards are bound
 * (after a BIN lookup), listed, edited and deleted per merchant (stub/quickpayCards.json and what the
 * app binds); a payment is routed to a channel by amount, rate flag and card (stub/quickpay.json
 * "routes"), opened on that channel if the channel needs it, kept within the merchant's limits
 * ("limits", by VIP state), and once paid becomes an order and a trade of the merchant. The
 * "sim/..." pages stand in for the bank's and UnionPay's own pages.
 */
final class QuickPayCalls {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private QuickPayCalls() {
    }

    static void register(StubServer s) {
        s.form("noCardPay/queryPayLimit.do", QuickPayCalls::payLimit);
        s.form("noCardPay/queryBindCards.do", QuickPayCalls::bindCards);
        s.form("noCardPay/deleteBindCard.do", QuickPayCalls::deleteCard);
        s.form("noCardPay/updateBindCard.do", QuickPayCalls::updateCard);
        s.form("noCardPay/bindUnionCard.do", r -> bindCard(r, r.merchant()));
        s.form("appQuickPay/QP0002.do", r -> bindCard(r, r.state.merchantByMobile(r.get("mobilePhone"))));
        s.form("noCardPay/queryBankCardInf.do", QuickPayCalls::cardInfo);
        s.form("noCardPay/payRoute.do", QuickPayCalls::payRoute);
        s.form("noCardPay/activateQuick.do", QuickPayCalls::activate);
        s.form("noCardPay/unionPay.do", QuickPayCalls::unionPay);
        s.form("noCardPay/confirmPay.do", QuickPayCalls::confirmPay);
        s.form("noCardPay/resendMessage.do", QuickPayCalls::resendMessage);
        s.form("quickPay/QP1001.do", QuickPayCalls::qp1001);
        s.form("appQuickPay/QP1101.do", QuickPayCalls::holder);
        s.form("appQuickPay/getMerAllQRCodes.do", QuickPayCalls::allQrCodes);
        s.form("noCardPay/merShareQRUrl.do", QuickPayCalls::shareUrl);
        s.raw("sim/getacptn", r -> r.state.nextId("TN").getBytes(StandardCharsets.UTF_8));
        s.raw("sim/openCard", QuickPayCalls::openCardPage);
        s.raw("sim/payOrder", QuickPayCalls::payOrderPage);
        s.raw("share/register.html", r -> page("注册邀请", "邀请人: " + r.get("custId")));
    }

    // ---- limits ----

    /** the merchant's limits (yuan) per transaction (once) and per day for tx, qp, wx, zfb. */
    private static JsonObject payLimit(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonObject o = StubServer.resp("000000", "查询成功");
        for (java.util.Map.Entry<String, JsonElement> e : limits(m).entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    private static JsonObject limits(JsonObject m) {
        return config().getAsJsonObject("limits").getAsJsonObject(FoundationCalls.vipActive(m) ? "vip" : "normal");
    }

    /** Null when amt fits the merchant's quick-pay limits with today's paid quick payments, else why not. */
    private static String overLimit(StubState state, JsonObject m, BigDecimal amt) {
        JsonObject qp = limits(m).getAsJsonObject("qp");
        if (amt.compareTo(new BigDecimal(str(qp, "once"))) > 0) return "超过单笔限额" + str(qp, "once") + "元";
        BigDecimal today = BigDecimal.ZERO;
        String day = LocalDate.now().format(DAY);
        for (JsonElement e : state.seeded("trades")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "custId").equals(str(m, "custId")) && "QP".equals(str(t, "payType")) && day.equals(str(t, "time"))) {
                today = today.add(new BigDecimal(str(t, "tranAmt")));
            }
        }
        if (today.add(amt).compareTo(new BigDecimal(str(qp, "day"))) > 0) return "超过单日限额" + str(qp, "day") + "元";
        return null;
    }

    // ---- cards ----

    /** the merchant's bound cards: data = [{bankCardNo, cardIssuers, recordId, userPhone}]. */
    private static JsonObject bindCards(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonArray data = new JsonArray();
        for (JsonElement e : r.state.seeded("quickpayCards")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "custId").equals(str(m, "custId"))) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[] {"bankCardNo", "cardIssuers", "recordId", "userPhone"}) o.addProperty(f, str(c, f));
            data.add(o);
        }
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.add("data", data);
        return o;
    }

    /** unbinds the card with this recordId. */
    private static JsonObject deleteCard(StubServer.Request r) {
        JsonObject c = StubState.find(r.state.seeded("quickpayCards"), "recordId", r.get("recordId"));
        if (c == null) return StubServer.resp("000001", "银行卡不存在");
        r.state.seeded("quickpayCards").remove(c);
        return StubServer.resp("000000", "删除成功");
    }

    /** a new CVN (3 digits) and expiry (MMYY, not past) for the card with this recordId. */
    private static JsonObject updateCard(StubServer.Request r) {
        JsonObject c = StubState.find(r.state.seeded("quickpayCards"), "recordId", r.get("recordId"));
        if (c == null) return StubServer.resp("000001", "银行卡不存在");
        String bad = badCvnOrExpiry(r.get("cardCVN"), r.get("cardExpDate"));
        if (bad != null) return StubServer.resp("000001", bad);
        c.addProperty("cardCVN", r.get("cardCVN"));
        c.addProperty("cardExpDate", r.get("cardExpDate"));
        return StubServer.resp("000000", "修改成功");
    }

    /** noCardPay/bindUnionCard.do (custId) / appQuickPay/QP0002.do (by mobilePhone): binds a credit card of a known BIN to the merchant. */
    private static JsonObject bindCard(StubServer.Request r, JsonObject m) {
        if (m == null) return StubServer.resp("000001", "商户不存在");
        String no = r.get("bankCardNo");
        if (!no.matches("\\d{15,19}")) return StubServer.resp("000001", "银行卡号格式不正确");
        JsonObject bin = bin(no);
        if (bin == null) return StubServer.resp("000001", "暂不支持该银行卡");
        if ("01".equals(str(bin, "dcflag"))) return StubServer.resp("000001", "借记卡不支持快捷支付，请使用信用卡");
        String bad = badCvnOrExpiry(r.get("cardCVN"), r.get("cardExpDate"));
        if (bad != null) return StubServer.resp("000001", bad);
        if (!r.get("mobilePhone").matches("1\\d{10}")) return StubServer.resp("000001", "手机号码格式不正确");
        if (card(r.state, m, no) != null) return StubServer.resp("000001", "该银行卡已绑定");
        JsonObject c = new JsonObject();
        c.addProperty("custId", str(m, "custId"));
        c.addProperty("recordId", r.state.nextId("BC"));
        c.addProperty("bankCardNo", no);
        c.addProperty("cardIssuers", str(bin, "bank"));
        c.addProperty("userPhone", r.get("mobilePhone"));
        c.addProperty("cardCVN", r.get("cardCVN"));
        c.addProperty("cardExpDate", r.get("cardExpDate"));
        c.add("opened", new JsonArray());
        r.state.seeded("quickpayCards").add(c);
        return StubServer.resp("000000", "绑卡成功");
    }

    /** the card's bank and dcflag ("01" debit, "02" credit) from its BIN. */
    private static JsonObject cardInfo(StubServer.Request r) {
        JsonObject bin = bin(r.get("bankCardNo"));
        if (bin == null) return StubServer.resp("000001", "无法识别的卡号");
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.addProperty("dcflag", str(bin, "dcflag"));
        o.addProperty("bankName", str(bin, "bank"));
        return o;
    }

    private static String badCvnOrExpiry(String cvn, String exp) {
        if (!cvn.matches("\\d{3}")) return "CVN2为卡背面3位数字";
        if (!exp.matches("(0[1-9]|1[0-2])\\d{2}")) return "有效期格式为MMYY";
        YearMonth until = YearMonth.of(2000 + Integer.parseInt(exp.substring(2)), Integer.parseInt(exp.substring(0, 2)));
        if (until.isBefore(YearMonth.now())) return "银行卡已过期";
        return null;
    }

    private static JsonObject bin(String no) {
        for (JsonElement e : config().getAsJsonArray("cardBins")) {
            if (no.startsWith(str(e.getAsJsonObject(), "bin"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject card(StubState state, JsonObject m, String no) {
        for (JsonElement e : state.seeded("quickpayCards")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "custId").equals(str(m, "custId")) && str(c, "bankCardNo").equals(no)) return c;
        }
        return null;
    }

    // ---- route, activation, payment ----

    /** The first route for the rate flag whose amount cap and banks admit the amount and the card. */
    private static JsonObject route(String rateFlag, BigDecimal amt, JsonObject card) {
        for (JsonElement e : config().getAsJsonArray("routes")) {
            JsonObject rt = e.getAsJsonObject();
            if (!str(rt, "rateFlag").equals(rateFlag)) continue;
            if (rt.has("maxAmt") && amt.compareTo(new BigDecimal(str(rt, "maxAmt"))) > 0) continue;
            if (rt.has("banks") && !rt.getAsJsonArray("banks").toString().contains("\"" + str(card, "cardIssuers") + "\"")) continue;
            return rt;
        }
        return null;
    }

    private static JsonObject routeOf(String cooporgNo) {
        return StubState.find(config().getAsJsonArray("routes"), "cooporgNo", cooporgNo);
    }

    /** True if the channel needs the card opened first (transType's 4th character '1'). */
    private static boolean needsOpening(JsonObject route) {
        return str(route, "transType").charAt(3) == '1';
    }

    private static boolean opened(JsonObject card, String cooporgNo) {
        return card.getAsJsonArray("opened").toString().contains("\"" + cooporgNo + "\"");
    }

    /** A checked payment request: the merchant, its card and the amount, or the refusal. */
    private static final class Payment {
        JsonObject merchant, card, route;
        BigDecimal amt;
        JsonObject refusal;
    }

    private static Payment payment(StubServer.Request r, JsonObject m, String cardNo) {
        Payment p = new Payment();
        if (m == null) return refuse(p, "商户不存在");
        p.merchant = m;
        p.card = card(r.state, m, cardNo);
        if (p.card == null) return refuse(p, "该银行卡未绑定");
        try {
            p.amt = new BigDecimal(r.get("transAmt"));
        } catch (NumberFormatException e) {
            return refuse(p, "交易金额不正确");
        }
        if (p.amt.signum() <= 0 || p.amt.scale() > 2) return refuse(p, "交易金额不正确");
        String over = overLimit(r.state, m, p.amt);
        if (over != null) return refuse(p, over);
        if (!r.get("QRCodeNo").isEmpty() && qrCode(m, r.get("QRCodeNo")) == null) return refuse(p, "收款码不存在");
        return p;
    }

    private static Payment refuse(Payment p, String why) {
        p.refusal = StubServer.resp("000001", why);
        return p;
    }

    /** the channel (cooporgNo, transType) for the card and amount, and whether the card is open on it. */
    private static JsonObject payRoute(StubServer.Request r) {
        Payment p = payment(r, r.merchant(), r.get("acctNo"));
        if (p.refusal != null) return p.refusal;
        JsonObject rt = route(r.get("rateFlag"), p.amt, p.card);
        if (rt == null) return StubServer.resp("000001", "暂无可用的支付通道");
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.addProperty("cooporgNo", str(rt, "cooporgNo"));
        o.addProperty("transType", str(rt, "transType"));
        o.addProperty("openStatus", opened(p.card, str(rt, "cooporgNo")) ? "1" : "0");
        return o;
    }

    /**
     * opens the card on the channel. A channel that needs the bank's own page (transType "...1")
     * gets htmlCode, a page whose link (sim/openCard) is the bank's confirmation; others open at once.
     */
    private static JsonObject activate(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonObject c = card(r.state, m, r.get("cardNo"));
        if (c == null) return StubServer.resp("000001", "该银行卡未绑定");
        JsonObject rt = routeOf(r.get("channel"));
        if (rt == null) return StubServer.resp("000001", "支付通道不存在");
        if (opened(c, r.get("channel"))) return StubServer.resp("000000", "该银行卡已开通");
        if (!needsOpening(rt)) {
            c.getAsJsonArray("opened").add(r.get("channel"));
            return StubServer.resp("000000", "开通成功");
        }
        JsonObject o = StubServer.resp("000000", "请在银行页面完成开通");
        String link = r.rootUrl + "sim/openCard?custId=" + str(m, "custId") + "&cardNo=" + r.get("cardNo")
                + "&channel=" + r.get("channel");
        o.addProperty("htmlCode", "<html><body><h3>" + str(c, "cardIssuers") + " 快捷支付开通</h3><p>卡号 "
                + mask(r.get("cardNo")) + "</p><a href=\"" + link + "\">确认开通</a></body></html>");
        return o;
    }

    private static byte[] openCardPage(StubServer.Request r) {
        JsonObject m = r.state.merchantById(r.get("custId"));
        JsonObject c = m == null ? null : card(r.state, m, r.get("cardNo"));
        if (c == null || routeOf(r.get("channel")) == null) return page("开通失败", "银行卡或通道不存在");
        if (!opened(c, r.get("channel"))) c.getAsJsonArray("opened").add(r.get("channel"));
        return page("开通成功", "银行卡已开通快捷支付");
    }

    /**
     * the quick-pay order on the channel cooporgNo (which must be the route's and open for the
     * card). By the channel's transType: 101 pays at once; 102 sends an SMS code to the card's phone
     * for confirmPay; 103 returns the gateway page (htmlCode); 104 returns a UnionPay tn.
     */
    private static JsonObject unionPay(StubServer.Request r) {
        Payment p = payment(r, r.merchant(), r.get("acctNo"));
        if (p.refusal != null) return p.refusal;
        JsonObject rt = route(r.get("rateFlag"), p.amt, p.card);
        if (rt == null || !str(rt, "cooporgNo").equals(r.get("cooporgNo"))) return StubServer.resp("000001", "支付通道不匹配");
        if (needsOpening(rt) && !opened(p.card, str(rt, "cooporgNo"))) return StubServer.resp("000001", "该银行卡未开通快捷支付");
        JsonObject order = order(r, p, rt);
        JsonObject o;
        switch (str(rt, "transType").substring(0, 3)) {
            case "101":
                complete(r.state, order);
                o = StubServer.resp("000000", "支付成功");
                break;
            case "102":
                r.state.issueSmsCode(str(p.card, "userPhone"), str(order, "orderNo"));
                o = StubServer.resp("000000", "验证码已发送");
                break;
            case "103":
                o = StubServer.resp("000000", "请在支付页面完成支付");
                o.addProperty("htmlCode", "<html><body><h3>快捷支付</h3><p>订单 " + str(order, "orderNo") + " 金额 "
                        + str(order, "transAmt") + " 元</p><a href=\"" + r.rootUrl + "sim/payOrder?orderNo="
                        + str(order, "orderNo") + "\">确认支付</a></body></html>");
                break;
            default:
                String tn = r.state.nextId("TN");
                order.addProperty("tn", tn);
                o = StubServer.resp("000000", "下单成功");
                o.addProperty("tn", tn);
                break;
        }
        o.addProperty("orderId", str(order, "orderNo"));
        return o;
    }

    /** the SMS code sent for the 102 order confirms and pays it. */
    private static JsonObject confirmPay(StubServer.Request r) {
        JsonObject order = pendingOrder(r, r.get("orderNo"));
        if (order == null) return StubServer.resp("000001", "订单不存在或已支付");
        if (!str(order, "cooporgNo").equals(r.get("channel"))) return StubServer.resp("000001", "支付通道不匹配");
        if (!r.state.checkSmsCode(str(order, "userPhone"), str(order, "orderNo"), r.get("smsCode"))) {
            return StubServer.resp("000003", "验证码错误");
        }
        complete(r.state, order);
        return StubServer.resp("000000", "支付成功");
    }

    /** sends the SMS code of the pending order verify_id again. */
    private static JsonObject resendMessage(StubServer.Request r) {
        JsonObject order = StubState.find(r.state.list("orders"), "orderNo", r.get("verify_id"));
        if (order == null || !"0".equals(str(order, "payStatus"))) return StubServer.resp("000001", "订单不存在或已支付");
        r.state.issueSmsCode(str(order, "userPhone"), str(order, "orderNo"));
        return StubServer.resp("000000", "验证码已重新发送");
    }

    private static byte[] payOrderPage(StubServer.Request r) {
        JsonObject order = StubState.find(r.state.list("orders"), "orderNo", r.get("orderNo"));
        if (order == null || !"0".equals(str(order, "payStatus"))) return page("支付失败", "订单不存在或已支付");
        complete(r.state, order);
        return page("支付成功", "订单 " + str(order, "orderNo") + " 已支付");
    }

    /**
     * pays transAmt into the merchant of receipt code QRCodeNo with its card acctNo bound for
     * the phone custMobile (whose SMS code the app has checked).
     */
    private static JsonObject qp1001(StubServer.Request r) {
        JsonObject m = null;
        for (JsonElement e : r.state.merchants()) {
            if (qrCode(e.getAsJsonObject(), r.get("QRCodeNo")) != null) m = e.getAsJsonObject();
        }
        if (m == null) return StubServer.resp("000001", "收款码不存在");
        Payment p = payment(r, m, r.get("acctNo"));
        if (p.refusal != null) return p.refusal;
        if (!str(p.card, "userPhone").equals(r.get("custMobile"))) return StubServer.resp("000001", "手机号与银行卡预留手机号不一致");
        JsonObject rt = new JsonObject();
        rt.addProperty("rateFlag", "03");
        complete(r.state, order(r, p, rt));
        return StubServer.resp("000000", "支付成功");
    }

    /** A new unpaid order of the merchant (the bill list's 银联快捷, payOrdType 03). */
    private static JsonObject order(StubServer.Request r, Payment p, JsonObject rt) {
        JsonObject o = new JsonObject();
        o.addProperty("custId", str(p.merchant, "custId"));
        o.addProperty("orderNo", r.state.nextId("QP"));
        o.addProperty("transAmt", p.amt.setScale(2).toPlainString());
        o.addProperty("payOrdType", "03");
        o.addProperty("payStatus", "0");
        o.addProperty("payTime", LocalDateTime.now().format(STAMP));
        o.addProperty("qRCodeNo", r.get("QRCodeNo"));
        o.addProperty("userName", str(p.merchant, "custName"));
        o.addProperty("acctNo", str(p.card, "bankCardNo"));
        o.addProperty("userPhone", str(p.card, "userPhone"));
        o.addProperty("cooporgNo", str(rt, "cooporgNo"));
        o.addProperty("rateFlag", str(rt, "rateFlag"));
        r.state.list("orders").add(o);
        return o;
    }

    private static JsonObject pendingOrder(StubServer.Request r, String orderNo) {
        JsonObject o = StubState.find(r.state.list("orders"), "orderNo", orderNo);
        return o != null && "0".equals(str(o, "payStatus")) && str(o, "custId").equals(r.get("custId")) ? o : null;
    }

    /** Marks the order paid and records the payment as a trade (receipt) of the merchant. */
    private static void complete(StubState state, JsonObject order) {
        LocalDateTime now = LocalDateTime.now();
        order.addProperty("payStatus", "1");
        order.addProperty("payTime", now.format(STAMP));
        JsonObject m = state.merchantById(str(order, "custId"));
        String rateFlag = str(order, "rateFlag");
        JsonObject t = new JsonObject();
        t.addProperty("custId", str(order, "custId"));
        t.addProperty("agentId", str(order, "custId"));
        t.addProperty("prdOrdNO", str(order, "orderNo"));
        t.addProperty("pay_payOrdNo", state.nextId("Q"));
        t.addProperty("ordertype", "SK");
        t.addProperty("tranState", "01");
        t.addProperty("casstatus", "00");
        t.addProperty("tranAmt", str(order, "transAmt"));
        t.addProperty("rate", str(FoundationCalls.rates(m),
                rateFlag.equals("01") ? "fdPercent" : rateFlag.equals("02") ? "qpBRate" : "qpRate"));
        t.addProperty("key", "");
        t.addProperty("bankCardNo", str(order, "acctNo"));
        t.addProperty("tarnTime", now.format(DAY_TIME));
        t.addProperty("time", now.format(DAY));
        t.addProperty("signurl", "");
        t.addProperty("payType", "QP");
        state.seeded("trades").add(t);
    }

    // ---- receipt codes, card holder, share link ----

    private static JsonObject qrCode(JsonObject m, String qrCodeNo) {
        return m.has("qrCodes") ? StubState.find(m.getAsJsonArray("qrCodes"), "qrCodeNo", qrCodeNo) : null;
    }

    /** The receipt codes of the merchant with this mobilePhone, as FoundationCalls.qrCodes gives them. */
    private static JsonObject allQrCodes(StubServer.Request r) {
        return FoundationCalls.qrCodes(new StubServer.Request(
                java.util.Collections.singletonMap("custMobile", r.get("mobilePhone")), r.state, r.rootUrl));
    }

    /** the name and ID number of the merchant with this mobilePhone. */
    private static JsonObject holder(StubServer.Request r) {
        JsonObject m = r.state.merchantByMobile(r.get("mobilePhone"));
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonObject data = new JsonObject();
        data.addProperty("USER_NAME", str(m, "custName"));
        data.addProperty("certificateNo", str(m, "certNo"));
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.add("data", data);
        return o;
    }

    /** the merchant's invitation link (served as share/register.html). */
    private static JsonObject shareUrl(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.addProperty("qrUrl", r.rootUrl + "share/register.html?custId=" + str(m, "custId"));
        return o;
    }

    // ---- helpers ----

    private static JsonObject config() {
        return StubState.load("stub/quickpay.json");
    }

    private static String mask(String no) {
        return no.length() > 8 ? no.substring(0, 4) + "****" + no.substring(no.length() - 4) : no;
    }
}
