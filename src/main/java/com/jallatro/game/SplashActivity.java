/*
 * An activity that only performs the platform's default creation and sets no view.
 */
package com.jallatro.game;

import android.app.Activity;
import android.os.Bundle;

public class SplashActivity extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
