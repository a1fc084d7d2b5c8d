/*
 * Stand-in for the channel aggregator SDK (com.elritra.elritra.sdk), a sign-in and billing SDK
 * that no package registry serves. The game's side of the SDK: it hears every result that the SDK reports.
 */
package com.elritra.elritra.sdk.inter;

public interface IElritraSDKListener {

    void onResult(int code, String msg);

    void onLoginResult(String token);

    void onLogout();

    void onSwitchAccount();

    void onAffirmQuit();

    void onCancelQuit();
}
