package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lk.qf.pay.golbal.Urls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Server calls of the stub (not part of the app): real-name, settlement card and password on the
 * merchant record; income, shared users, orders, balance withdrawal and feedback.
 * Data files: stub/accountIncome.json, stub/accountShare.json, stub/accountOrders.json,
 * stub/accountFeedback.json.
 */
final class AccountCalls {
    private AccountCalls() {
    }

    static void register(StubServer s) {
        s.loopj(Urls.REALNAME_AUTH, AccountCalls::realNameAuth);
        s.loopj(Urls.BIND_BANKCARD, AccountCalls::bindBankCard);
        s.loopj(Urls.CHANGE_PWD, AccountCalls::changePwd);
        s.form("noCardPay/queryIncomeList.do", r -> page(r, incomes(r)));
        s.form("noCardPay/queryIncomeTotal.do", AccountCalls::incomeTotal);
        s.form("noCardPay/queryShareList.do", r -> page(r, mine(r.state.seeded("accountShare"), r.get("custId"))));
        s.form("noCardPay/queryOrderList.do", r -> page(r, orders(r)));
        s.form("settle/merTxBalance.json", AccountCalls::withdrawBalance);
        s.form("merService/feedback/add.do", AccountCalls::addFeedback);
        s.form("merService/feedback/queryFeedbackInf.do", AccountCalls::feedbackList);
    }

    /** Real-name data: name and ID number; the status goes to 1 (审核中) until reviewed. */
    private static JsonObject realNameAuth(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        if (r.get("custName").isEmpty() || r.get("certNo").isEmpty()) {
            return StubServer.rep("000001", "姓名和身份证号不能为空");
        }
        int status = m.get("custStatus").getAsInt();
        if (status == 1 || status == 2) return StubServer.rep("000001", "当前状态不可更改");
        m.addProperty("custName", r.get("custName"));
        m.addProperty("certNo", r.get("certNo"));
        m.addProperty("custStatus", 1);
        m.addProperty("auditIdea", "");
        return StubServer.rep("000000", "提交成功,请等待审核");
    }

    /** Binds the settlement card (unbound or refused) or changes it (bound); either goes to review. */
    private static JsonObject bindBankCard(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        int status = m.get("custStatus").getAsInt();
        if (status == 0 || status == 3) return StubServer.rep("000001", "请先实名认证");
        if (r.get("cardNo").isEmpty() || r.get("bankName").isEmpty() || r.get("bankProvince").isEmpty()) {
            return StubServer.rep("000001", "银行卡信息不完整");
        }
        if (m.get("cardBundingStatus").getAsInt() == 1) return StubServer.rep("000001", "银行卡审核中,不可更改");
        m.addProperty("cardNo", r.get("cardNo"));
        m.addProperty("bankName", r.get("bankName"));
        m.addProperty("bankProvince", r.get("bankProvince"));
        m.addProperty("cardBundingStatus", 1);
        m.addProperty("cardNum", 1);
        return StubServer.rep("000000", "提交成功,请等待审核");
    }

    /** custPwd and newPwd arrive hashed; the old one must match the merchant's. */
    private static JsonObject changePwd(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        if (!r.get("custPwd").equals(m.get("custPwd").getAsString())) return StubServer.rep("000001", "原密码错误");
        if (r.get("newPwd").isEmpty()) return StubServer.rep("000001", "新密码不能为空");
        m.addProperty("custPwd", r.get("newPwd"));
        return StubServer.rep("000000", "密码修改成功");
    }

    /** The merchant's income records, newest first. */
    private static List<JsonObject> incomes(StubServer.Request r) {
        List<JsonObject> list = mine(r.state.seeded("accountIncome"), r.get("custId"));
        list.sort(Comparator.comparing((JsonObject o) -> o.get("inTime").getAsString()).reversed());
        return list;
    }

    /** Sums of the income records (fen) in yuan: all, today, yesterday; VIP months = activated shares. */
    private static JsonObject incomeTotal(StubServer.Request r) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = day.format(c.getTime());
        long total = 0, todaySum = 0, lastSum = 0;
        for (JsonObject o : incomes(r)) {
            long amt = o.get("transAmt").getAsLong();
            String t = o.get("inTime").getAsString();
            total += amt;
            if (t.startsWith(today)) todaySum += amt;
            if (t.startsWith(yesterday)) lastSum += amt;
        }
        int vipLen = 0;
        for (JsonObject o : mine(r.state.seeded("accountShare"), r.get("custId"))) {
            if ("01".equals(o.get("activeStatus").getAsString())) vipLen++;
        }
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.addProperty("totalIncome", yuan(total));
        o.addProperty("todayIncome", yuan(todaySum));
        o.addProperty("lastIncome", yuan(lastSum));
        o.addProperty("vipLen", String.valueOf(vipLen));
        return o;
    }

    /** The merchant's orders (those the app created and the data file's), newest first. */
    private static List<JsonObject> orders(StubServer.Request r) {
        List<JsonObject> list = mine(r.state.list("orders"), r.get("custId"));
        list.addAll(mine(r.state.seeded("accountOrders"), r.get("custId")));
        list.sort(Comparator.comparing((JsonObject o) -> o.has("payTime") ? o.get("payTime").getAsString() : "").reversed());
        return list;
    }

    /**
     * The merchant's balance in yuan: successful receipts (SK, tranState 01) of its trades not yet
     * withdrawn (casstatus 00, or 03 = T0 refused).
     */
    public static String balance(StubState state, JsonObject merchant) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject t : withdrawable(state, merchant)) sum = sum.add(t.get("tranAmt").getAsBigDecimal());
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static List<JsonObject> withdrawable(StubState state, JsonObject merchant) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject t : mine(state.seeded("trades"), merchant.get("custId").getAsString())) {
            String cas = t.get("casstatus").getAsString();
            if ("SK".equals(t.get("ordertype").getAsString()) && "01".equals(t.get("tranState").getAsString())
                    && ("00".equals(cas) || "03".equals(cas))) list.add(t);
        }
        return list;
    }

    /** Withdraws the whole balance: its trades go to T1 withdrawal (casstatus 10). */
    private static JsonObject withdrawBalance(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        String amount = balance(r.state, m);
        if (new BigDecimal(amount).signum() == 0) return StubServer.resp("000001", "无可提现余额");
        for (JsonObject t : withdrawable(r.state, m)) t.addProperty("casstatus", "10");
        JsonObject w = new JsonObject();
        w.addProperty("custId", m.get("custId").getAsString());
        w.addProperty("amount", amount);
        w.addProperty("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        r.state.list("accountWithdrawals").add(w);
        return StubServer.resp("000000", "提现申请已提交,金额" + amount + "元");
    }

    private static JsonObject addFeedback(StubServer.Request r) {
        if (r.merchant() == null) return StubServer.resp("000001", "商户不存在");
        if (r.get("feedbackMessage").trim().isEmpty()) return StubServer.resp("000001", "反馈内容不能为空");
        JsonObject f = new JsonObject();
        f.addProperty("custId", r.get("custId"));
        f.addProperty("feedbackMessage", r.get("feedbackMessage"));
        f.addProperty("messageStatus", "0");
        f.addProperty("answerMessage", "");
        f.addProperty("feedbackTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.state.seeded("accountFeedback").add(f);
        return StubServer.resp("000000", "反馈已提交,感谢您的意见");
    }

    private static JsonObject feedbackList(StubServer.Request r) {
        JsonObject o = StubServer.resp("000000", "查询成功");
        JsonArray data = new JsonArray();
        for (JsonObject f : mine(r.state.seeded("accountFeedback"), r.get("custId"))) data.add(f);
        o.add("data", data);
        return o;
    }

    /** One page (start, pageSize) of the records as "data". */
    private static JsonObject page(StubServer.Request r, List<JsonObject> all) {
        int start = Integer.parseInt(r.get("start").isEmpty() ? "0" : r.get("start"));
        int size = Integer.parseInt(r.get("pageSize").isEmpty() ? "20" : r.get("pageSize"));
        JsonArray data = new JsonArray();
        for (int i = start; i < all.size() && i < start + size; i++) data.add(all.get(i));
        JsonObject o = StubServer.resp("000000", "查询成功");
        o.add("data", data);
        return o;
    }

    private static List<JsonObject> mine(JsonArray records, String custId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("custId") && o.get("custId").getAsString().equals(custId)) list.add(o);
        }
        return list;
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
