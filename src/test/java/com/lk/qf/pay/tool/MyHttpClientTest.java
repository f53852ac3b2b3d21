/*
 * Checks the request that MyHttpClient.post sends and how BasicResponse reads a reply. A test-only
 * stub path captures the raw REQ_MESSAGE form field, the post runs from a started activity, and
 * the test waits for the asynchronous reply. The envelope is then parsed to check the REQ_BODY
 * fields and that REQ_HEAD.SIGN matches the body. The second test feeds reply bytes straight to
 * BasicResponse, with no network.
 */
package com.lk.qf.pay.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lk.qf.pay.Stub;
import com.lk.qf.pay.activity.CashinHelpActivity;
import com.lk.qf.pay.beans.BasicResponse;
import com.lk.qf.pay.utils.MD5Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.stub.server.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loopj envelope every MyHttpClient call sends, and BasicResponse's reading of the reply. */
@RunWith(RobolectricTestRunner.class)
public class MyHttpClientTest {

	@Before
	public void setUp() {
		Stub.reset();
		Stub.loginAs("M10001");
	}

	@Test
	public void postSendsSignedEnvelopeWithCommonFieldsAndHashedPassword() throws Exception {
		// Final so the anonymous Call can record into it; it holds the raw envelope text as the
		// stub received it.
		final List<String> sent = new ArrayList<String>();
		// a path of this test only: the stub hands it the raw form fields
		Stub.server().form("test/envelope.json", new StubServer.Call() {
			@Override
			public JsonObject handle(StubServer.Request request) {
				sent.add(request.get("REQ_MESSAGE"));
				JsonObject reply = new JsonObject();
				reply.add("REP_BODY", StubServer.rep("000000", "成功"));
				return reply;
			}
		});
		CashinHelpActivity activity = Robolectric.buildActivity(CashinHelpActivity.class).setup().get();
		HashMap<String, String> params = new HashMap<String, String>();
		// The caller asks for M99999, but the check below expects M10001: the logged-in merchant's
		// id is what gets sent.
		params.put("custId", "M99999");
		// A plain password; it must arrive as the fixed hex string checked below, not as typed.
		params.put("custPwd", "123456");
		final List<BasicResponse> replies = new ArrayList<BasicResponse>();
		MyHttpClient.post(activity, "test/envelope.json", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Parses the reply bytes; a JSONException fails the test instead of being lost
					// inside the callback.
					replies.add(new BasicResponse(responseBody, null).getResult());
				} catch (JSONException e) {
					fail(e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				fail("request failed: " + statusCode + " " + error);
			}
		});
		// The reply comes back asynchronously, so the assertions wait until the handler has
		// recorded it.
		Stub.waitFor("the reply", () -> !replies.isEmpty());

		assertTrue(replies.get(0).isSuccess());
		assertEquals("成功", replies.get(0).getMsg());
		JsonObject message = JsonParser.parseString(sent.get(0)).getAsJsonObject();
		JsonObject body = message.getAsJsonObject("REQ_BODY");
		assertEquals("M10001", body.get("custId").getAsString());
		assertEquals("e10adc3949ba59abbe56e057f20f883e", body.get("custPwd").getAsString());
		assertEquals("Android", body.get("sysType").getAsString());
		assertEquals("1.0", body.get("appVersion").getAsString());
		assertTrue(body.has("sysVersion") && body.has("sysTerNo"));
		// txnDate is today's date as six digits, year, month and day; txnTime is six digits too.
		assertEquals(new SimpleDateFormat("yyMMdd").format(new Date()), body.get("txnDate").getAsString());
		assertTrue(body.get("txnTime").getAsString().matches("\\d{6}"));
		// JsonParser keeps fields in the order they were read, so toJson rebuilds the body text as
		// sent. SIGN must equal MD5Util.generatePassword of that text, so the signature covers the
		// whole REQ_BODY.
		assertEquals(MD5Util.generatePassword(new Gson().toJson(body)),
				message.getAsJsonObject("REQ_HEAD").get("SIGN").getAsString());
	}

	@Test
	public void successIsRspcodeSixZerosAndAReplyWithoutBodyThrows() throws Exception {
		BasicResponse ok = new BasicResponse(
				"{\"REP_BODY\":{\"RSPCOD\":\"000000\",\"RSPMSG\":\"成功\",\"prdordNo\":\"P1\"}}".getBytes("UTF-8"), null)
				.getResult();
		assertTrue(ok.isSuccess());
		assertEquals("P1", ok.getJsonBody().getString("prdordNo"));
		BasicResponse refused = new BasicResponse(
				"{\"REP_BODY\":{\"RSPCOD\":\"000001\",\"RSPMSG\":\"余额不足\"}}".getBytes("UTF-8"), null).getResult();
		assertFalse(refused.isSuccess());
		assertEquals("余额不足", refused.getMsg());
		try {
			// A top-level respCode of "000000" is not enough: without REP_BODY the reply throws
			// JSONException, and the catch is the passing path.
			new BasicResponse("{\"respCode\":\"000000\"}".getBytes("UTF-8"), null).getResult();
			fail("a reply without REP_BODY must throw");
		} catch (JSONException expected) {
		}
	}
}
