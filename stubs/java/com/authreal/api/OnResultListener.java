package com.authreal.api;

/** Stand-in for the face / ID check SDK's result callback (not part of the app). */
public interface OnResultListener {
    void onResult(String result);
}
