/*
 * Stand-in for the channel aggregator SDK (com.elritra.elritra.sdk), a sign-in and billing SDK
 * that no package registry serves. Logs through android.util.Log; debug lines only while DEBUG_MODES is set.
 */
package com.elritra.elritra.sdk.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "ElritraSDK";
    private static final LogUtils INSTANCE = new LogUtils();

    public static boolean DEBUG_MODES = false;

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        if (DEBUG_MODES) {
            Log.d(TAG, msg);
        }
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }
}
