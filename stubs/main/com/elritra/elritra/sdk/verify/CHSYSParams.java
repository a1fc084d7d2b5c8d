/*
 * Stand-in for the channel aggregator SDK (com.elritra.elritra.sdk), a sign-in and billing SDK
 * that no package registry serves. Typed reads of the app's settings, the <meta-data> of its manifest.
 */
package com.elritra.elritra.sdk.verify;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CHSYSParams {

    private Bundle metaData = new Bundle();

    public CHSYSParams(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (data != null) {
                metaData = data;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        Object value = metaData.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        String value = getString(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
