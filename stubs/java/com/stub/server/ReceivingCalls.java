package com.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lk.qf.pay.golbal.Urls;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * Server calls of the stub (not part of the app): receipt-code orders (kept in list "orders",
 * which the order list reads), micro-shop orders (list "shopOrders") and the pictures of the
 * merchants' receipt codes (the qrPath of FoundationCalls.qrCodes).
 */
final class ReceivingCalls {
    private ReceivingCalls() {
    }

    static void register(StubServer s) {
        s.form("noCardPay/createOrder.do", ReceivingCalls::createOrder);
        s.loopj(Urls.CREATE_ORDER, ReceivingCalls::shopOrder);
        for (JsonElement m : StubState.load("stub/merchants.json").getAsJsonArray("merchants")) {
            for (JsonElement q : m.getAsJsonObject().getAsJsonArray("qrCodes")) {
                final String no = FoundationCalls.str(q.getAsJsonObject(), "qrCodeNo");
                s.raw(FoundationCalls.str(q.getAsJsonObject(), "qrPath"),
                        r -> png(r.rootUrl + "noCardPay/qrPay.do?QRCodeNo=" + no));
            }
        }
    }

    /**
     * a new unpaid order of the merchant for transAmt (yuan) on the channel orderApi (WX_SCAN /
     * ZFB_SCAN: the payer scans qrCode; WX_BESCAN / ZFB_BESCAN: the payer's code authCode was scanned),
     * on one of its receipt codes QRCodeNo when given. Reply: orderNo, transAmt, qrCode (the payment link).
     */
    private static JsonObject createOrder(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.resp("000001", "商户不存在");
        String api = r.get("orderApi");
        String type = api.equals("WX_SCAN") ? "01" : api.equals("ZFB_SCAN") ? "02"
                : api.equals("WX_BESCAN") ? "05" : api.equals("ZFB_BESCAN") ? "06" : null;
        if (type == null) return StubServer.resp("000001", "支付方式不正确");
        BigDecimal amt = yuan(r.get("transAmt"));
        if (amt == null) return StubServer.resp("000001", "交易金额不正确");
        String code = r.get("QRCodeNo");
        if (!code.isEmpty() && StubState.find(m.getAsJsonArray("qrCodes"), "qrCodeNo", code) == null) {
            return StubServer.resp("000001", "收款码不存在");
        }
        if (api.endsWith("_BESCAN") && r.get("authCode").isEmpty()) return StubServer.resp("000001", "付款码为空");
        JsonObject o = new JsonObject();
        o.addProperty("custId", m.get("custId").getAsString());
        o.addProperty("orderNo", r.state.nextId("D"));
        o.addProperty("transAmt", amt.toPlainString());
        o.addProperty("payOrdType", type);
        o.addProperty("payStatus", "0");
        o.addProperty("payTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        o.addProperty("qRCodeNo", code);
        o.addProperty("userName", FoundationCalls.str(m, "custName"));
        o.addProperty("authCode", r.get("authCode"));
        r.state.list("orders").add(o);
        JsonObject rep = StubServer.resp("000000", "下单成功");
        rep.addProperty("orderNo", o.get("orderNo").getAsString());
        rep.addProperty("transAmt", amt.toPlainString());
        rep.addProperty("qrCode", r.rootUrl + "noCardPay/qrPay.do?orderNo=" + o.get("orderNo").getAsString());
        return rep;
    }

    /** a micro-shop order (prdordType) of prdordAmt fen, at least 10 yuan; reply prdordNo. */
    private static JsonObject shopOrder(StubServer.Request r) {
        JsonObject m = r.merchant();
        if (m == null) return StubServer.rep("000001", "商户不存在");
        long fen;
        try {
            fen = Long.parseLong(r.get("prdordAmt"));
        } catch (NumberFormatException e) {
            return StubServer.rep("000001", "订单金额不正确");
        }
        if (fen < 1000) return StubServer.rep("000001", "订单金额不能低于10元");
        JsonObject o = new JsonObject();
        o.addProperty("custId", m.get("custId").getAsString());
        o.addProperty("prdordNo", r.state.nextId("P"));
        o.addProperty("prdordType", r.get("prdordType"));
        o.addProperty("prdordAmt", String.valueOf(fen));
        o.addProperty("payStatus", "0");
        r.state.list("shopOrders").add(o);
        JsonObject rep = StubServer.rep("000000", "下单成功");
        rep.addProperty("prdordNo", o.get("prdordNo").getAsString());
        return rep;
    }

    /** A positive yuan amount with at most two decimals, else null. */
    private static BigDecimal yuan(String s) {
        try {
            BigDecimal a = new BigDecimal(s);
            return a.signum() > 0 && a.scale() <= 2 ? a.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The text as a black-on-white QR picture (PNG). */
    private static byte[] png(String text) {
        try {
            BitMatrix b = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < b.getHeight(); y++) {
                for (int x = 0; x < b.getWidth(); x++) img.setRGB(x, y, b.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
