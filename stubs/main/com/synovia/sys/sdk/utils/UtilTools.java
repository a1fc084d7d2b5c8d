/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. Keeps the token of each account signed in on this device.
 */
package com.synovia.sys.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class UtilTools {

    private static final Map<String, String> tokens = new HashMap<String, String>();

    public static void saveToken(String userName, String token) {
        tokens.put(userName, token);
    }

    public static String getTokenByUserName(String userName) {
        return tokens.get(userName);
    }
}
