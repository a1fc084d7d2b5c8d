/*
 * Stand-in for the channel aggregator SDK (com.elritra.elritra.sdk), a sign-in and billing SDK
 * that no package registry serves. It keeps the game's activity, the listener of results and the activity callback, and passes results and lifecycle on.
 */
package com.elritra.elritra.sdk;

import android.app.Activity;
import android.content.Intent;

import com.elritra.elritra.sdk.facilitators.ActivityCallbackAdapter;
import com.elritra.elritra.sdk.inter.IElritraSDKListener;
import com.elritra.elritra.sdk.inter.IPayStateByGone;

public class ElritraZzSDK {

    private static final ElritraZzSDK INSTANCE = new ElritraZzSDK();

    private Activity activity;
    private IElritraSDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    private IPayStateByGone goPay;

    public static ElritraZzSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, IElritraSDKListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void setGoPay(IPayStateByGone goPay) {
        this.goPay = goPay;
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLoginResult(String token) {
        listener.onLoginResult(token);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onSwitchAccount() {
        listener.onSwitchAccount();
    }

    public void onAffirmQuit() {
        listener.onAffirmQuit();
    }

    public void onCancelQuit() {
        listener.onCancelQuit();
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
