/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. Hears the outcome of a sign-in.
 */
package com.synovia.sys.sdk.listener;

import com.synovia.sys.sdk.bean.UserBean;

public class LoginListener {

    public void onSuccess(UserBean userBean) {
    }

    public void onFailure() {
    }

    public void onCancel() {
    }
}
