/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. Hears the end of initialization.
 */
package com.synovia.sys.sdk.listener;

public interface InitializeListener {

    void initback(int code);
}
