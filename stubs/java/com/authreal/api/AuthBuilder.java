package com.authreal.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the face / ID check SDK (com.authreal), not part of the app. No face or ID can be checked
 * here, so faceAuth always refuses: the listener gets a JSON result with a ret_code other than "000000"
 * and a ret_msg saying why.
 */
public class AuthBuilder {
    private final OnResultListener listener;

    public AuthBuilder(String orderId, String authKey, String urlNotify, OnResultListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    /** Answers the listener on the main thread with a refusal. */
    public void faceAuth(Context context) {
        final JSONObject result = new JSONObject();
        try {
            result.put("ret_code", "900001");
            result.put("ret_msg", "本机无法进行人脸识别，认证未通过");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result.toString());
            }
        });
    }
}
