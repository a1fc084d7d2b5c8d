/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. Sign-in makes a guest account on this device; payment answers unpaid unless a test's own call lets it pay.
 */
package com.synovia.sys.sdk;

import android.app.Activity;

import com.synovia.sys.sdk.bean.PayFKBean;
import com.synovia.sys.sdk.bean.PayInfoBean;
import com.synovia.sys.sdk.bean.RoleInfo;
import com.synovia.sys.sdk.bean.UserBean;
import com.synovia.sys.sdk.listener.InitializeListener;
import com.synovia.sys.sdk.listener.LoginListener;
import com.synovia.sys.sdk.listener.PayListener;
import com.synovia.sys.sdk.listener.UploadPlayInfoListener;
import com.synovia.sys.sdk.utils.UtilTools;

import java.util.UUID;

public class ElritraCenterSDK {

    private static Activity activity;
    private static int appId;
    private static String appKey;
    private static boolean floatingViewShown = false;
    private static boolean paysForTest = false;

    public static void initialize(Activity context, int id, String key, boolean showSplash, InitializeListener listener) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("app key missing");
        }
        activity = context;
        appId = id;
        appKey = key;
        listener.initback(1);
    }

    public static int getmAppId() {
        return appId;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void showFloatingView() {
        floatingViewShown = activity != null;
    }

    public static void hideFloatingView() {
        floatingViewShown = false;
    }

    public static void destroy() {
        floatingViewShown = false;
        activity = null;
    }

    public static void onInitalize(boolean showSplash) {
    }

    /**
     * Signs in a guest account, with a uid and token made now.
     */
    public static void doLogin(LoginListener listener, boolean autoLogin) {
        if (activity == null) {
            listener.onFailure();
            return;
        }
        String uid = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0x7ffff));
        String userName = "guest" + uid;
        String token = UUID.randomUUID().toString().replace("-", "");
        Consts.CUR_UID = uid;
        Consts.CUR_USERNAME = userName;
        UtilTools.saveToken(userName, token);
        listener.onSuccess(new UserBean(token, userName));
    }

    public static void loginout() {
        doLogout();
    }

    public static void doLogout() {
        UtilTools.saveToken(Consts.CUR_USERNAME, null);
        Consts.CUR_UID = "";
        Consts.CUR_USERNAME = "";
    }

    /**
     * Test hook: only a test's own call lets orders be paid.
     */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    public static void doPay(PayInfoBean payInfo, PayListener listener) {
        if (paysForTest && !Consts.CUR_UID.isEmpty()) {
            listener.onPaysSuccess(new PayFKBean(payInfo.getCpOrderID()));
        } else {
            listener.onPaysFailure();
        }
    }

    public static void uploadPlayInfo(RoleInfo roleInfo, UploadPlayInfoListener listener) {
        if (Consts.CUR_UID.isEmpty()) {
            listener.onFailure("not signed in");
        } else {
            listener.onSuccess(roleInfo.toString());
        }
    }
}
