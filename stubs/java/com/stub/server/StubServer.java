package com.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lk.qf.pay.golbal.Urls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server (not part of the app): one small HTTP server with in-memory
 * state. It speaks both envelopes the app uses: loopj calls post one form field REQ_MESSAGE =
 * {"REQ_BODY":{..},"REQ_HEAD":{"SIGN":..}} and get {"REP_BODY":{"RSPCOD":..,"RSPMSG":..}}; xUtils calls
 * post (or GET) plain fields and get a flat object with respCode/respDesc. Each area of the app
 * registers its paths in its own *Calls class. A login sets a session cookie; a loopj call with an
 * older session of a merchant who has logged in again since is answered 888889.
 */
public class StubServer {

    /** A server call: reads the request's fields and the state, returns the reply's fields. */
    public interface Call {
        JsonObject handle(Request request);
    }

    /** A call answered with raw bytes (an image, plain text). */
    public interface RawCall {
        byte[] handle(Request request);
    }

    /** One request: its fields (REQ_BODY for loopj, form or query fields for xUtils) and the state. */
    public static class Request {
        public final Map<String, String> params;
        public final StubState state;
        /** The stub's base URL ending with '/', for links the reply hands out. */
        public final String rootUrl;

        Request(Map<String, String> params, StubState state) {
            this(params, state, "");
        }

        Request(Map<String, String> params, StubState state, String rootUrl) {
            this.params = params;
            this.state = state;
            this.rootUrl = rootUrl;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The merchant the request is for: custId, userId or the mobile number it carries. */
        public JsonObject merchant() {
            JsonObject m = state.merchantById(get("custId"));
            if (m == null) m = state.merchantById(get("userId"));
            if (m == null) m = state.merchantByMobile(get("custMobile"));
            return m;
        }
    }

    /** the session cookie of a request's Cookie header */
    private static final Pattern SESSION = Pattern.compile("(?:^|;)\\s*SESSION=([^;]*)");
    private final Map<String, Call> loopj = new HashMap<String, Call>();
    private final Map<String, Call> form = new HashMap<String, Call>();
    private final Map<String, RawCall> raw = new HashMap<String, RawCall>();
    private final HttpServer http;
    private StubState state = new StubState();

    public StubServer(int port) throws IOException {
        FoundationCalls.register(this);
        TradeCalls.register(this);
        QuickPayCalls.register(this);
        ReceivingCalls.register(this);
        AccountCalls.register(this);
        StartCalls.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The base URL the app's Urls.ROOT_URL must point at, ending with '/'. */
    public String rootUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public StubState state() {
        return state;
    }

    /** Forgets everything the app sent and reloads the data file. */
    public synchronized void reset() {
        state = new StubState();
    }

    public void stop() {
        http.stop(0);
    }

    public void loopj(String path, Call call) {
        loopj.put(path, call);
    }

    public void form(String path, Call call) {
        form.put(path, call);
    }

    public void raw(String path, RawCall call) {
        raw.put(path, call);
    }

    /** REP_BODY fields of a loopj reply. */
    public static JsonObject rep(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("RSPCOD", code);
        o.addProperty("RSPMSG", msg);
        return o;
    }

    /** Fields of an xUtils reply; success is the string "000000". */
    public static JsonObject resp(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", code);
        o.addProperty("respDesc", desc);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> fields = parse(ex.getRequestURI().getRawQuery());
            fields.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            synchronized (this) {
                if (loopj.containsKey(path)) {
                    Map<String, String> body = fields;
                    if (fields.containsKey("REQ_MESSAGE")) {
                        JsonObject msg = JsonParser.parseString(fields.get("REQ_MESSAGE")).getAsJsonObject();
                        body = new LinkedHashMap<String, String>();
                        JsonObject req = msg.has("REQ_BODY") && msg.get("REQ_BODY").isJsonObject()
                                ? msg.getAsJsonObject("REQ_BODY") : new JsonObject();
                        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                            JsonElement v = e.getValue();
                            body.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                    // A login starts the merchant's session (cookie SESSION); a call with an
                    // earlier session of a merchant who has logged in again since is refused.
                    String cookie = ex.getRequestHeaders().getFirst("Cookie");
                    Matcher session = SESSION.matcher(cookie == null ? "" : cookie);
                    JsonObject rep = session.find() && !path.equals(Urls.LOGIN) && state.sessionReplaced(session.group(1))
                            ? rep("888889", "该账户已在其它设备登录")
                            : loopj.get(path).handle(new Request(body, state, rootUrl()));
                    if (path.equals(Urls.LOGIN) && rep.get("RSPCOD").getAsString().equals("000000")) {
                        ex.getResponseHeaders().add("Set-Cookie",
                                "SESSION=" + state.startSession(rep.get("custId").getAsString()) + "; Path=/");
                    }
                    JsonObject reply = new JsonObject();
                    reply.add("REP_BODY", rep);
                    out = reply.toString().getBytes(StandardCharsets.UTF_8);
                } else if (form.containsKey(path)) {
                    out = form.get(path).handle(new Request(fields, state, rootUrl())).toString()
                            .getBytes(StandardCharsets.UTF_8);
                } else if (raw.containsKey(path)) {
                    out = raw.get(path).handle(new Request(fields, state, rootUrl()));
                    type = path.endsWith(".png") ? "image/png"
                            : path.endsWith(".html") ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8";
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                } else {
                    status = 404;
                    out = ("no such call: " + path).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain;charset=UTF-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Runs the stub on its own: java com.stub.server.StubServer [port] (default 8090). */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server at " + s.rootUrl());
    }
}
