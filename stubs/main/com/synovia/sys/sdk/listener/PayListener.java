/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. Hears the outcome of a payment.
 */
package com.synovia.sys.sdk.listener;

import com.synovia.sys.sdk.bean.PayFKBean;

public interface PayListener {

    void onPaysSuccess(PayFKBean bean);

    void onPaysFailure();

    void onPaysCancelOrError();
}
