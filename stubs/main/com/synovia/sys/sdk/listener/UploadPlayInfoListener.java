/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. Hears whether the role data reached the channel.
 */
package com.synovia.sys.sdk.listener;

public class UploadPlayInfoListener {

    public void onSuccess(String s) {
    }

    public void onFailure(String s) {
    }
}
