package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Server calls of the stub (not part of the app): the merchant's status, notices, version check,
 * error logs, SMS codes, and the merchant's VIP state, rate card, fee quotes, receipt QR codes,
 * tips and URL catalogue.
 */
final class FoundationCalls {
    private FoundationCalls() {
    }

    static void register(StubServer s) {
        s.loopj("user/getUserInfo.json", FoundationCalls::userInfo);
        s.loopj("msg/getNoticeList.json", FoundationCalls::notices);
        s.loopj("app/checkUpdate.json", FoundationCalls::checkUpdate);
        s.loopj("app/upErrorData.json", FoundationCalls::errorData);
        s.form("getVcode.json", FoundationCalls::sendCode);
        s.form("sendVcode.json", FoundationCalls::checkCode);
        s.form("noCardPay/queryMerVIPInf.do", FoundationCalls::vipInfo);
        s.form("noCardPay/getSystemTip.do", FoundationCalls::systemTip);
        s.form("noCardPay/getAdvertList.json", FoundationCalls::adverts);
        s.form("noCardPay/queryMerQRCode.do", FoundationCalls::qrCodes);
        s.form("noCardPay/querMerPayRate.do", FoundationCalls::payRate);
        s.form("noCardPay/calculateFee.do", FoundationCalls::calculateFee);
        for (JsonElement e : StubState.load("stub/adverts.json").getAsJsonArray("adverts")) {
            String url = e.getAsJsonObject().get("url").getAsString();
            s.raw(url, r -> page(r, url));
        }
    }

    // ---- loopj calls ----

    /** the status fields of the merchant with this mobile number. */
    private static JsonObject userInfo(StubServer.Request r) {
        JsonObject m = r.state.merchantByMobile(r.get("custMobile"));
        if (m == null) return StubServer.rep("000001", "用户不存在");
        JsonObject o = StubServer.rep("000000", "查询成功");
        for (String f : new String[] {"cardNum", "termNum", "custStatus", "cardBundingStatus", "t0TxSwitch"}) {
            o.addProperty(f, m.has(f) ? m.get(f).getAsInt() : 0);
        }
        for (String f : new String[] {"userQrPayStatus", "auditIdea", "policeIdentifystatus", "activateStatus",
                "merPayStatus"}) {
            o.addProperty(f, str(m, f));
        }
        return o;
    }

    /** the notices of stub/notices.json (newest first), the page from start of pageSize items. */
    private static JsonObject notices(StubServer.Request r) {
        JsonArray all = r.state.seeded("notices");
        int start = Math.max(0, toInt(r.get("start"), 0));
        int size = Math.max(0, toInt(r.get("pageSize"), 10));
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && i < start + size; i++) page.add(all.get(i));
        JsonObject o = StubServer.rep("000000", "查询成功");
        o.add("noticeList", page);
        o.addProperty("total", all.size());
        return o;
    }

    /**
     * checkState "0" when the app's appVersion is the latest of stub/versions.json, "2" when a newer
     * version is marked force, else "1"; the latest version's fileDesc and fileUrl come with 1 and 2.
     */
    private static JsonObject checkUpdate(StubServer.Request r) {
        String app = r.get("appVersion");
        JsonObject latest = null;
        boolean force = false;
        for (JsonElement e : r.state.seeded("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (compareVersions(str(v, "version"), app) <= 0) continue;
            if (v.has("force") && v.get("force").getAsBoolean()) force = true;
            if (latest == null || compareVersions(str(v, "version"), str(latest, "version")) > 0) latest = v;
        }
        JsonObject o = StubServer.rep("000000", "查询成功");
        o.addProperty("checkState", latest == null ? "0" : force ? "2" : "1");
        o.addProperty("fileDesc", latest == null ? "" : str(latest, "fileDesc"));
        o.addProperty("fileUrl", latest == null ? "" : link(r, str(latest, "fileUrl")));
        return o;
    }

    /** stores the uploaded error log in list "errorLogs". */
    private static JsonObject errorData(StubServer.Request r) {
        if (r.get("errorData").isEmpty()) return StubServer.rep("000001", "错误日志为空");
        JsonObject log = new JsonObject();
        log.addProperty("custMobile", r.get("custMobile"));
        log.addProperty("mobileType", r.get("mobileType"));
        log.addProperty("appVersion", r.get("appVersion"));
        log.addProperty("errorData", r.get("errorData"));
        log.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        r.state.list("errorLogs").add(log);
        return StubServer.rep("000000", "上传成功");
    }

    // ---- xUtils calls ----

    /** sends a new code to custMobile for codeType (read it with StubState.smsCode). */
    private static JsonObject sendCode(StubServer.Request r) {
        String phone = r.get("custMobile");
        if (!phone.matches("1\\d{10}")) return StubServer.resp("000001", "手机号码格式不正确");
        if (r.get("codeType").isEmpty()) return StubServer.resp("000001", "验证码类型为空");
        r.state.issueSmsCode(phone, r.get("codeType"));
        return StubServer.resp("000000", "验证码已发送");
    }

    /** msgCode must be the code last sent to custMobile for codeType; it is then used up. */
    private static JsonObject checkCode(StubServer.Request r) {
        String phone = r.get("custMobile");
        String type = r.get("codeType");
        if (!r.state.smsCodePending(phone, type)) return StubServer.resp("000002", "请先获取验证码");
        if (!r.state.checkSmsCode(phone, type, r.get("msgCode"))) return StubServer.resp("000003", "验证码错误");
        return StubServer.resp("000000", "验证成功");
    }

    /** vipStatus "01" while the merchant's VIP has not expired, else "02"; vipExp yyyyMMdd. */
    private static JsonObject vipInfo(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.addProperty("vipStatus", vipActive(m) ? "01" : "02");
        o.addProperty("vipExp", str(m, "vipExp"));
        return o;
    }

    /** the tip of stub/tips.json with this tipNo. */
    private static JsonObject systemTip(StubServer.Request r) {
        JsonObject tip = StubState.find(r.state.seeded("tips"), "tipNo", r.get("tipNo"));
        if (tip == null) return StubServer.resp("000001", "提示信息不存在");
        JsonObject o = StubServer.resp("000000", "查询成功");
        for (String f : new String[] {"tipNo", "tipStatus", "tipMarke", "tipText"}) o.addProperty(f, str(tip, f));
        return o;
    }

    /** urls.KEY = {url, title} for every entry of stub/adverts.json; the pages are served too. */
    private static JsonObject adverts(StubServer.Request r) {
        JsonObject urls = new JsonObject();
        for (JsonElement e : r.state.seeded("adverts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject u = new JsonObject();
            u.addProperty("url", link(r, str(a, "url")));
            u.addProperty("title", str(a, "title"));
            urls.add(str(a, "key"), u);
        }
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.add("urls", urls);
        return o;
    }

    private static byte[] page(StubServer.Request r, String url) {
        JsonObject a = StubState.find(r.state.seeded("adverts"), "url", url);
        return a == null ? null : page(str(a, "title"), str(a, "text"));
    }

    /** the merchant's receipt QR codes: data = [{qrCodeNo, qrName, qrPath}]. */
    static JsonObject qrCodes(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonArray data = new JsonArray();
        if (m.has("qrCodes")) {
            for (JsonElement e : m.getAsJsonArray("qrCodes")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("qrPath", link(r, str(q, "qrPath")));
                data.add(q);
            }
        }
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.add("data", data);
        return o;
    }

    /**
     * qrRate = the rates in force (the VIP card while VIP, else the normal card), qrVipRate = the
     * VIP card, txFee = the per-transaction withdrawal fees. wx/zfb/qp/qpB rates are percent, fd/fdB
     * rates (the capped channel's cap) and the fees are yuan.
     */
    private static JsonObject payRate(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.add("qrRate", rateCard(rates(m)));
        o.add("qrVipRate", rateCard(m.getAsJsonObject("vipRates")));
        o.add("txFee", m.getAsJsonObject("txFee").deepCopy());
        return o;
    }

    private static JsonObject rateCard(JsonObject rates) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"wxRate", "zfbRate", "qpRate", "qpBRate", "fdRate", "fdBRate"}) {
            o.addProperty(f, str(rates, f));
        }
        return o;
    }

    /**
     * the fee quote in fen for transAmt (yuan) at the rates in force. fee/serviceFee are for the
     * channel (orderApi WX_* / ZFB_*: wxRate / zfbRate + qrTxFee; QP_PAY by rateType: 01 the capped
     * channel, 02 qpBRate + qpBTxFee, 03 qpRate + qpATxFee); bigFee / vipBigFee are the capped
     * (large-amount) channel's fee now and at VIP rates; vipFee is fee at VIP rates; vipStatus as vipInfo.
     */
    private static JsonObject calculateFee(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        BigDecimal amt;
        try {
            amt = new BigDecimal(r.get("transAmt"));
        } catch (NumberFormatException e) {
            return StubServer.resp("000001", "交易金额不正确");
        }
        if (amt.signum() <= 0) return StubServer.resp("000001", "交易金额不正确");
        JsonObject rates = rates(m);
        JsonObject vip = m.getAsJsonObject("vipRates");
        JsonObject tx = m.getAsJsonObject("txFee");
        String api = r.get("orderApi");
        String type = r.get("rateType").isEmpty() ? "01" : r.get("rateType");
        String txKey;
        if (api.startsWith("WX_") || api.startsWith("ZFB_")) {
            txKey = "qrTxFee";
        } else if (api.equals("QP_PAY")) {
            txKey = type.equals("01") ? "fdATxFee" : type.equals("02") ? "qpBTxFee" : type.equals("03") ? "qpATxFee" : null;
            if (txKey == null) return StubServer.resp("000001", "费率类型不正确");
        } else {
            return StubServer.resp("000001", "交易类型不正确");
        }
        JsonObject o = StubServer.resp("000000", "计算成功");
        o.addProperty("fee", fee(rates, api, type, amt));
        o.addProperty("serviceFee", fen(new BigDecimal(str(tx, txKey))));
        o.addProperty("bigFee", fee(rates, "QP_PAY", "01", amt));
        o.addProperty("vipStatus", vipActive(m) ? "01" : "02");
        o.addProperty("vipFee", String.valueOf(fee(vip, api, type, amt)));
        o.addProperty("vipBigFee", fee(vip, "QP_PAY", "01", amt));
        return o;
    }

    // ---- rules shared with the other areas ----

    /** True while the merchant is VIP: vipStatus "01" and vipExp (yyyyMMdd) not before today. */
    static boolean vipActive(JsonObject m) {
        String exp = str(m, "vipExp");
        return "01".equals(str(m, "vipStatus")) && exp.length() >= 8
                && exp.substring(0, 8).compareTo(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)) >= 0;
    }

    /** The rate card in force for the merchant: its VIP card while VIP, else its normal card. */
    static JsonObject rates(JsonObject m) {
        return m.getAsJsonObject(vipActive(m) ? "vipRates" : "rates");
    }

    /**
     * Fee in fen for amt yuan on one channel of a rate card: percent rate x amount, except the capped
     * channel (QP_PAY rateType 01): fdPercent x amount, at most fdRate yuan.
     */
    static long fee(JsonObject rates, String orderApi, String rateType, BigDecimal amt) {
        if (orderApi.startsWith("WX_")) return percent(amt, str(rates, "wxRate"));
        if (orderApi.startsWith("ZFB_")) return percent(amt, str(rates, "zfbRate"));
        if (rateType.equals("02")) return percent(amt, str(rates, "qpBRate"));
        if (rateType.equals("03")) return percent(amt, str(rates, "qpRate"));
        return Math.min(percent(amt, str(rates, "fdPercent")), fen(new BigDecimal(str(rates, "fdRate"))));
    }

    private static long percent(BigDecimal yuan, String pct) {
        // yuan x pct / 100 is the fee in yuan, x 100 in fen
        return yuan.multiply(new BigDecimal(pct)).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    private static long fen(BigDecimal yuan) {
        return yuan.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    // ---- helpers ----

    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static byte[] page(String title, String text) {
        return ("<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String link(StubServer.Request r, String path) {
        return path.isEmpty() || path.contains("://") ? path : r.rootUrl + path;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Compares dotted version numbers ("1.0.2" > "1.0" = "V1.0"); an empty version is the oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("^\\D+", "").split("\\D+");
        String[] y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }
}
