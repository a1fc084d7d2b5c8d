/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. Shows and hides the SDK's one progress dialog.
 */
package com.synovia.sys.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class BaseFunction {

    private static ProgressDialog progressDialog;

    public void showProgressDialog(Activity activity, String message) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, message);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
