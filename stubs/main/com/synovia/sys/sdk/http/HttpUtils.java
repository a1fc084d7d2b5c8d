/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. post stands for the channel's server: it answers on a background thread and calls the listener on the main thread, accepting a request whose uid and token are those of the signed-in account.
 */
package com.synovia.sys.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.synovia.sys.sdk.Consts;
import com.synovia.sys.sdk.utils.UtilTools;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public static void post(final String url, final Map<String, String> params, final HttpListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                String token = UtilTools.getTokenByUserName(Consts.CUR_USERNAME);
                final boolean accepted = !Consts.CUR_UID.isEmpty() && Consts.CUR_UID.equals(params.get("uid"))
                        && token != null && token.equals(params.get("token"));
                mainHandler.post(new Runnable() {
                    public void run() {
                        try {
                            if (accepted) {
                                listener.onSuccess(new JSONObject().put("code", 0).put("uid", params.get("uid")), "ok");
                            } else {
                                listener.onFailure("401", "登录已失效，请重新登录");
                            }
                        } catch (JSONException e) {
                            listener.onFailure("500", e.getMessage());
                        }
                        listener.onFinish();
                    }
                });
            }
        }).start();
    }
}
