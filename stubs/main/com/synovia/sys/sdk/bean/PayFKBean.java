/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. The receipt of a paid order.
 */
package com.synovia.sys.sdk.bean;

public class PayFKBean {

    private final String cpOrderID;

    public PayFKBean(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }
}
