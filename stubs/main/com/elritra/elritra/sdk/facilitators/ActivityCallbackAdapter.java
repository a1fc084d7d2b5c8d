/*
 * Stand-in for the channel aggregator SDK (com.elritra.elritra.sdk), a sign-in and billing SDK
 * that no package registry serves. The hooks a plugged-in SDK overrides to follow the game's activity; they do nothing here.
 */
package com.elritra.elritra.sdk.facilitators;

import android.content.Intent;

public class ActivityCallbackAdapter {

    public void onStop() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
