/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. A signed-in account.
 */
package com.synovia.sys.sdk.bean;

public class UserBean {

    private final String token;
    private final String userName;

    public UserBean(String token, String userName) {
        this.token = token;
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }
}
