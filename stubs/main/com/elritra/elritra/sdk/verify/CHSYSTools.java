/*
 * Stand-in for the channel aggregator SDK (com.elritra.elritra.sdk), a sign-in and billing SDK
 * that no package registry serves. Checks the device's network through ConnectivityManager.
 */
package com.elritra.elritra.sdk.verify;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CHSYSTools {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
