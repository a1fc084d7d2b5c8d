/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. The channel server's requests, by path.
 */
package com.synovia.sys.sdk.http;

public class Api {

    public static final String BIND_NAMEIDCARD = "user/bindNameIdCard";
}
