package com.stub.server;

import static com.stub.server.FoundationCalls.str;

import com.google.gson.JsonObject;
import com.lk.qf.pay.golbal.Urls;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Server calls of the stub (not part of the app): login, the face-check result, the channel
 * switches and the merchant's balance.
 */
final class StartCalls {
    private StartCalls() {
    }

    static void register(StubServer s) {
        s.loopj(Urls.LOGIN, StartCalls::login);
        s.form("liveAuth.do", StartCalls::liveAuth);
        s.form("noCardPay/getSystemConfig.do", StartCalls::systemConfig);
        s.form("settle/queryMerBalance.json", StartCalls::balance);
    }

    /**
     * LOGIN: custMobile and custPwd (lower-hex MD5, hashed by the app's HTTP layer) must match a
     * merchant; the reply carries its id, name and statuses. The merchant is found by the mobile
     * number only: the custId field holds the id of whoever logged in before.
     */
    private static JsonObject login(StubServer.Request r) {
        if (r.get("custMobile").isEmpty() || r.get("custPwd").isEmpty()) {
            return StubServer.rep("000001", "手机号和密码不能为空");
        }
        JsonObject m = r.state.merchantByMobile(r.get("custMobile"));
        if (m == null) return StubServer.rep("000001", "该手机号未注册");
        if (!r.get("custPwd").equalsIgnoreCase(str(m, "custPwd"))) return StubServer.rep("000001", "密码错误");
        JsonObject o = StubServer.rep("000000", "登录成功");
        for (String f : new String[] {"custId", "custMobile", "custName", "userQrPayStatus", "auditIdea",
                "policeIdentifystatus", "activateStatus", "merPayStatus"}) {
            o.addProperty(f, str(m, f));
        }
        for (String f : new String[] {"custStatus", "cardBundingStatus", "cardNum", "termNum", "t0TxSwitch"}) {
            o.addProperty(f, m.has(f) ? m.get(f).getAsInt() : 0);
        }
        return o;
    }

    /**
     * records a face-check result. liveAuthStatus "0" (passed, with the check's ret_code
     * 000000) sets policeIdentifystatus "1", "2" (refused) sets "2". Only a real-name-verified
     * merchant not yet face-verified may submit.
     */
    private static JsonObject liveAuth(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        int status = m.get("custStatus").getAsInt();
        if (status == 0 || status == 3) return StubServer.resp("000001", "请先实名认证");
        if ("1".equals(str(m, "policeIdentifystatus"))) return StubServer.resp("000001", "已通过面部认证");
        String result = r.get("liveAuthStatus");
        boolean passed = result.equals("0") && r.get("ret_code").equals("000000");
        if (!passed && !result.equals("2")) return StubServer.resp("000001", "认证结果不正确");
        JsonObject a = new JsonObject();
        a.addProperty("custId", str(m, "custId"));
        a.addProperty("liveAuthStatus", result);
        a.addProperty("id_no", r.get("id_no"));
        a.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        r.state.list("liveAuths").add(a);
        m.addProperty("policeIdentifystatus", passed ? "1" : "2");
        return StubServer.resp("000000", passed ? "面部认证成功" : "面部认证未通过");
    }

    /** the merchant's channel switches, a hex bit mask. */
    private static JsonObject systemConfig(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.addProperty("config", str(m, "config").isEmpty() ? "0" : str(m, "config"));
        return o;
    }

    /** the merchant's balance (userId), as the bill screen's withdrawal takes it. */
    private static JsonObject balance(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.addProperty("balance", AccountCalls.balance(r.state, m));
        return o;
    }
}
