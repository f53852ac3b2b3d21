/*
 * Parses a reply once in the constructor, then getResult reads its status and message from the
 * extracted body.
 */
package com.lk.qf.pay.beans;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用响应: the REP_BODY of a loopj reply. RSPCOD "000000" is success.
 */
public class BasicResponse {
	private JSONObject jsonBody;
	private boolean success;
	private String msg;

	public BasicResponse(byte[] responseBody, Context context) throws JSONException {
		// Throws JSONException when the bytes are not a JSON object or have no REP_BODY object.
		jsonBody = new JSONObject(new String(responseBody, java.nio.charset.StandardCharsets.UTF_8))
				.getJSONObject("REP_BODY");
	}

	/**
	 * Until this runs, isSuccess is false and getMsg is null. A missing RSPCOD throws, and a
	 * missing RSPMSG gives "".
	 */
	public BasicResponse getResult() throws JSONException {
		success = "000000".equals(jsonBody.getString("RSPCOD"));
		msg = jsonBody.optString("RSPMSG");
		return this;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public JSONObject getJsonBody() {
		return jsonBody;
	}
}
