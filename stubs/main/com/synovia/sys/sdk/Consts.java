/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. The signed-in account, empty while nobody is signed in.
 */
package com.synovia.sys.sdk;

public class Consts {

    public static String CUR_UID = "";

    public static String CUR_USERNAME = "";
}
