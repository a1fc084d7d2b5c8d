/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. Hears a server answer.
 */
package com.synovia.sys.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpListener {

    public void onSuccess(JSONObject json, String msg) throws JSONException {
    }

    public void onFailure(String code, String msg) {
    }

    public void onFinish() {
    }
}
