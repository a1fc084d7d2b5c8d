/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it draws nothing and
 * has no GL thread, so work meant for the GL thread runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(final Runnable runnable) {
        // Runs the task before returning, whereas the engine's version queues it for the GL thread
        // and returns first.
        runnable.run();
    }
}
