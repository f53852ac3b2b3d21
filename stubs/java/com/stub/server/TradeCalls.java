package com.stub.server;

import static com.stub.server.FoundationCalls.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lk.qf.pay.golbal.Urls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Server calls of the stub (not part of the app): the merchant's trade records, T0 withdrawal
 * (fee, white list, submit), bank-card verification (SMS code, submit, list, delete) and the
 * trade's signature image. Trades come from stub/trades.json and from payments completed through
 * the stub; verified cards from stub/tradesCards.json and from BANKIDENTIFICATION.
 */
public final class TradeCalls {
    /** The clock the T0 hours and the trade dates are read from; tests may pin it. */
    private static Clock clock = Clock.systemDefaultZone();

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private TradeCalls() {
    }

    /** Pins the stub's clock (null: the system clock again). */
    public static void setClock(Clock c) {
        clock = c == null ? Clock.systemDefaultZone() : c;
    }

    /** The card-verification code last sent to this phone (what the SMS would carry), or null. */
    public static String verifyCode(StubState state, String phone) {
        JsonObject c = StubState.find(state.list("cardCodes"), "phone", phone);
        return c == null ? null : c.get("code").getAsString();
    }

    static void register(StubServer s) {
        s.loopj(Urls.TRADE_LIST, TradeCalls::tradeList);
        s.loopj(Urls.GET_VERIFY, TradeCalls::getVerify);
        s.loopj(Urls.BANKIDENTIFICATION, TradeCalls::bankIdentification);
        s.loopj(Urls.GETBANKCARDIDENTIFYLIST, TradeCalls::identifyList);
        s.loopj(Urls.DELETEIDENTIFICATION, TradeCalls::deleteIdentification);
        s.loopj(Urls.CALC_FEE, TradeCalls::calcFee);
        s.loopj(Urls.WITHFRAWBAWHITELIST, TradeCalls::whiteList);
        s.loopj(Urls.WITHFRAWADD, TradeCalls::withdraw);
        s.raw("trade/signImage.png", TradeCalls::signImage);
    }

    // ---- trade records ----

    /** The merchant's trades, newest first, as REP_BODY.tradeList of TradeBean fields. */
    static JsonObject tradeList(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        String custId = m.get("custId").getAsString();
        java.util.List<JsonObject> mine = new java.util.ArrayList<JsonObject>();
        for (JsonObject t : trades(r.state)) {
            if (!custId.equals(str(t, "custId"))) continue;
            JsonObject bean = t.deepCopy();
            bean.remove("custId");
            mine.add(bean);
        }
        mine.sort((a, b) -> str(b, "tarnTime").compareTo(str(a, "tarnTime")));
        JsonArray out = new JsonArray();
        for (JsonObject bean : mine) out.add(bean);
        JsonObject rep = StubServer.rep("000000", "查询成功");
        rep.add("tradeList", out);
        return rep;
    }

    /**
     * The shared trade collection. A record of the data file gives its day as "daysAgo" and its
     * clock time as "clock"; tarnTime ("yyyy-MM-dd HH:mm:ss") and time (the trade day, "yyyyMMdd")
     * are filled in from them here.
     */
    static Iterable<JsonObject> trades(StubState state) {
        JsonArray all = state.seeded("trades");
        java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : all) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("daysAgo")) {
                LocalDateTime at = LocalDate.now(clock).minusDays(t.get("daysAgo").getAsLong())
                        .atTime(LocalTime.parse(str(t, "clock")));
                t.addProperty("tarnTime", at.format(DAY_TIME));
                t.addProperty("time", at.format(DAY));
                t.remove("daysAgo");
                t.remove("clock");
            }
            list.add(t);
        }
        return list;
    }

    private static JsonObject trade(StubState state, String custId, String prdOrdNO) {
        for (JsonObject t : trades(state)) {
            if (custId.equals(str(t, "custId")) && prdOrdNO.equals(str(t, "prdOrdNO"))) return t;
        }
        return null;
    }

    /** the signature image of a trade that has one (trade/signImage.png?prdOrdNO=...). */
    static byte[] signImage(StubServer.Request r) {
        JsonObject t = StubState.find(r.state.seeded("trades"), "prdOrdNO", r.get("prdOrdNO"));
        if (t == null || str(t, "signurl").isEmpty()) return null;
        BufferedImage img = new BufferedImage(160, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 60);
        g.setColor(new Color(0x1A, 0x23, 0x7E));
        g.setStroke(new BasicStroke(3));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The strokes follow the trade's order number, so each trade has its own signature.
        Random rnd = new Random(str(t, "prdOrdNO").hashCode());
        int x = 10, y = 30;
        for (int i = 0; i < 12; i++) {
            int nx = x + 5 + rnd.nextInt(12), ny = 10 + rnd.nextInt(40);
            g.drawLine(x, y, nx, ny);
            x = nx;
            y = ny;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- bank-card verification ----

    /** a six-digit code for the phone, codeType 05 (card verification). */
    static JsonObject getVerify(StubServer.Request r) {
        String phone = r.get("custMobile");
        if (!phone.matches("1\\d{10}")) return StubServer.rep("000001", "手机号码格式错误");
        if (!"05".equals(r.get("codeType"))) return StubServer.rep("000001", "验证码类型错误");
        JsonArray codes = r.state.list("cardCodes");
        JsonObject c = StubState.find(codes, "phone", phone);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("phone", phone);
            codes.add(c);
        }
        c.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
        return StubServer.rep("000000", "验证码已发送");
    }

    /** checks the code sent to mobilePhone and stores the card as the merchant's. */
    static JsonObject bankIdentification(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        String card = r.get("bankCardNo");
        String phone = r.get("mobilePhone");
        JsonObject code = StubState.find(r.state.list("cardCodes"), "phone", phone);
        if (code == null || !"05".equals(r.get("codeType"))) return StubServer.rep("000001", "请先获取验证码");
        if (!code.get("code").getAsString().equals(r.get("msgCode"))) return StubServer.rep("000001", "验证码错误");
        if (!card.matches("\\d{12,19}")) return StubServer.rep("000001", "银行卡号格式错误");
        if (!r.get("certNo").matches("\\d{17}[\\dXx]")) return StubServer.rep("000001", "身份证号格式错误");
        String custId = m.get("custId").getAsString();
        if (card(r.state, custId, card) != null) return StubServer.rep("000001", "该银行卡已认证");
        r.state.list("cardCodes").remove(code);
        // The card holder must be the merchant: same name as the merchant's real name. A merchant
        // with no real name yet leaves the card in review.
        String name = str(m, "custName");
        JsonObject c = new JsonObject();
        c.addProperty("custId", custId);
        c.addProperty("outTradeNo", r.state.nextId("CI"));
        c.addProperty("userName", r.get("userName"));
        c.addProperty("mobilePhone", phone);
        c.addProperty("certType", r.get("certType"));
        c.addProperty("certNo", r.get("certNo"));
        c.addProperty("bankCardNo", card);
        c.addProperty("accType", r.get("accType"));
        c.addProperty("issNam", bankName(card));
        c.addProperty("identifyStatus", name.isEmpty() ? "1" : name.equals(r.get("userName")) ? "2" : "3");
        c.addProperty("identifyTime", LocalDateTime.now(clock).format(STAMP));
        c.addProperty("cradStatus", "0");
        r.state.seeded("tradesCards").add(c);
        return StubServer.rep("000000", "提交成功");
    }

    /** the merchant's verified cards. */
    static JsonObject identifyList(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.seeded("tradesCards")) {
            if (m.get("custId").getAsString().equals(str(e.getAsJsonObject(), "custId"))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("custId");
                out.add(c);
            }
        }
        JsonObject rep = StubServer.rep("000000", "查询成功");
        rep.add("BankCardIdentifyList", out);
        return rep;
    }

    /** deletes one of the merchant's verified cards. */
    static JsonObject deleteIdentification(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        JsonObject c = card(r.state, m.get("custId").getAsString(), r.get("bankCardNo"));
        if (c == null) return StubServer.rep("000001", "该银行卡未认证");
        r.state.seeded("tradesCards").remove(c);
        return StubServer.rep("000000", "删除成功");
    }

    private static JsonObject card(StubState state, String custId, String cardNo) {
        for (JsonElement e : state.seeded("tradesCards")) {
            JsonObject c = e.getAsJsonObject();
            if (custId.equals(str(c, "custId")) && cardNo.equals(str(c, "bankCardNo"))) return c;
        }
        return null;
    }

    private static String bankName(String card) {
        JsonObject bins = data().getAsJsonObject("cardBins");
        for (int n = Math.min(card.length(), 8); n >= 4; n--) {
            if (bins.has(card.substring(0, n))) return bins.get(card.substring(0, n)).getAsString();
        }
        return "银行卡";
    }

    // ---- T0 withdrawal ----

    /** the T0 fee in yuan for txamt in fen. */
    static JsonObject calcFee(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        BigDecimal fen;
        try {
            fen = new BigDecimal(r.get("txamt"));
        } catch (NumberFormatException e) {
            return StubServer.rep("000001", "金额格式错误");
        }
        JsonObject rep = StubServer.rep("000000", "查询成功");
        rep.addProperty("fee", fee(m, fen.movePointLeft(2)).toPlainString());
        return rep;
    }

    /**
     * The T0 fee of an amount in yuan: amount x the merchant's T0 rate (percent) plus the fixed
     * fee per withdrawal; the merchant's own t0Rate / t0TxFee if it has them, else the data file's.
     */
    static BigDecimal fee(JsonObject merchant, BigDecimal yuan) {
        JsonObject rule = data().getAsJsonObject("t0Fee");
        String rate = merchant.has("t0Rate") ? str(merchant, "t0Rate") : str(rule, "t0Rate");
        String fixed = merchant.has("t0TxFee") ? str(merchant, "t0TxFee") : str(rule, "t0TxFee");
        return yuan.multiply(new BigDecimal(rate)).movePointLeft(2).add(new BigDecimal(fixed))
                .setScale(2, RoundingMode.HALF_UP);
    }

    /** success iff the card is on the merchant's T0 white list (no photos needed). */
    static JsonObject whiteList(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        return whiteListed(m.get("custId").getAsString(), r.get("cardNO"))
                ? StubServer.rep("000000", "白名单用户")
                : StubServer.rep("000001", "非白名单用户，请上传审核照片");
    }

    private static boolean whiteListed(String custId, String cardNo) {
        for (JsonElement e : data().getAsJsonArray("whiteList")) {
            JsonObject w = e.getAsJsonObject();
            if (custId.equals(str(w, "custId")) && cardNo.equals(str(w, "cardNo"))) return true;
        }
        return false;
    }

    /**
     * a T0 withdrawal of one successful, not yet withdrawn collection trade of today, over 15
     * yuan, within the T0 hours, paid with a card the merchant has verified; photos unless the
     * card is white-listed. Moves the trade's casstatus to 01 (T0提现中).
     */
    static JsonObject withdraw(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        String custId = m.get("custId").getAsString();
        if (r.get("txamt").isEmpty()) return StubServer.rep("000001", "提现金额不能为空");
        JsonObject t = trade(r.state, custId, r.get("prdOrdNO"));
        if (t == null) return StubServer.rep("000001", "交易不存在");
        if (!"SK".equals(str(t, "ordertype")) || !"01".equals(str(t, "tranState")))
            return StubServer.rep("000001", "交易未成功，不能提现");
        String cas = str(t, "casstatus");
        if (!cas.equals("00") && !cas.equals("03")) return StubServer.rep("000001", "该交易已提现");
        BigDecimal amt;
        try {
            amt = new BigDecimal(r.get("txamt"));
        } catch (NumberFormatException e) {
            return StubServer.rep("000001", "金额格式错误");
        }
        if (amt.compareTo(new BigDecimal(str(t, "tranAmt"))) != 0)
            return StubServer.rep("000001", "提现金额与交易金额不符");
        if (amt.compareTo(new BigDecimal(str(data().getAsJsonObject("t0Fee"), "minAmt"))) <= 0)
            return StubServer.rep("000001", "交易金额超过15元才能发起T+0提现");
        if (!r.get("cardNO").equals(str(t, "bankCardNo"))) return StubServer.rep("000001", "卡号与交易不符");
        LocalDateTime now = LocalDateTime.now(clock);
        if (!now.format(DAY).equals(str(t, "time"))) return StubServer.rep("000001", "T+0提现仅限当日交易");
        LocalTime open = LocalTime.parse(str(data().getAsJsonObject("t0Fee"), "open"));
        LocalTime close = LocalTime.parse(str(data().getAsJsonObject("t0Fee"), "close"));
        if (now.toLocalTime().isBefore(open) || now.toLocalTime().isAfter(close))
            return StubServer.rep("000235", "当前为非秒到时间");
        JsonObject card = card(r.state, custId, r.get("cardNO"));
        if (card == null) return StubServer.rep("000240", "交易银行卡未认证，请先认证该银行卡");
        if (!"2".equals(str(card, "identifyStatus")))
            return StubServer.rep("000250", "交易银行卡认证未通过，请重新认证");
        if (!whiteListed(custId, r.get("cardNO")) && (r.get("idCardFront").isEmpty()
                || r.get("bankCardFront").isEmpty() || r.get("custHeadPic").isEmpty()))
            return StubServer.rep("000001", "请上传审核照片");
        BigDecimal fee = fee(m, amt);
        t.addProperty("casstatus", "01");
        JsonObject w = new JsonObject();
        w.addProperty("custId", custId);
        w.addProperty("prdOrdNO", str(t, "prdOrdNO"));
        w.addProperty("txamt", amt.toPlainString());
        w.addProperty("fee", fee.toPlainString());
        w.addProperty("time", now.format(STAMP));
        r.state.list("withdrawals").add(w);
        return StubServer.rep("000000", "提现申请已受理，提现金额" + amt.setScale(2, RoundingMode.HALF_UP).toPlainString()
                + "元，手续费" + fee.toPlainString() + "元");
    }

    // ---- helpers ----

    private static JsonObject data() {
        return StubState.load("stub/trades.json");
    }
}
