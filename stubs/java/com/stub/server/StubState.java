package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The stub server's in-memory state (part of the stub, not of the app). The merchants come from the
 * data file stub/merchants.json; each area keeps what the app sends it in its own named collections.
 */
public class StubState {
    private final JsonArray merchants;
    private final Map<String, JsonArray> lists = new HashMap<String, JsonArray>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> lastSms = new HashMap<String, String>();
    /** login sessions: session id to merchant id, and each merchant's newest session id */
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> newestSession = new HashMap<String, String>();
    private final Random random = new Random();
    private long sequence = 1000;

    StubState() {
        merchants = load("stub/merchants.json").getAsJsonArray("merchants");
    }

    /** A data file of the stub, read from the classpath. */
    public static JsonObject load(String resource) {
        try (Reader r = new InputStreamReader(
                StubState.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonArray merchants() {
        return merchants;
    }

    public JsonObject merchantById(String id) {
        return find(merchants, "custId", id);
    }

    public JsonObject merchantByMobile(String mobile) {
        return find(merchants, "custMobile", mobile);
    }

    /** A named collection of records (cards, orders, trades, ...), created empty on first use. */
    public JsonArray list(String name) {
        JsonArray a = lists.get(name);
        if (a == null) {
            a = new JsonArray();
            lists.put(name, a);
        }
        return a;
    }

    /** A collection that starts with the records of the data file stub/NAME.json ({"NAME": [...]}). */
    public JsonArray seeded(String name) {
        if (!lists.containsKey(name)) lists.put(name, load("stub/" + name + ".json").getAsJsonArray(name));
        return lists.get(name);
    }

    /** A new unique number, for order, trade and transaction ids. */
    public synchronized String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /** Sends a new 6-digit SMS code to the phone for this purpose (codeType); it replaces the earlier one. */
    public synchronized String issueSmsCode(String phone, String codeType) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + codeType, code);
        lastSms.put(phone, code);
        return code;
    }

    /** True if the code is the one last sent to the phone for codeType; a matching code is used up. */
    public synchronized boolean checkSmsCode(String phone, String codeType, String code) {
        String key = phone + "/" + codeType;
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    /** True if a code for codeType was sent to the phone and is not used up yet. */
    public synchronized boolean smsCodePending(String phone, String codeType) {
        return smsCodes.containsKey(phone + "/" + codeType);
    }

    /** The last SMS code sent to the phone (what its owner reads on the handset), or null. */
    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    /** A new login session of the merchant; it replaces the merchant's earlier ones. */
    public synchronized String startSession(String custId) {
        String id = Long.toHexString(random.nextLong());
        sessions.put(id, custId);
        newestSession.put(custId, id);
        return id;
    }

    /** True if the session is one of a merchant who has logged in again since. */
    public synchronized boolean sessionReplaced(String id) {
        String custId = sessions.get(id);
        return custId != null && !id.equals(newestSession.get(custId));
    }

    /** The first record of the array whose field equals the value, or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }
}
