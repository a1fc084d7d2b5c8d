/*
 * Defines what every plugin offers: execute for named Lua calls, plus lifecycle hooks that default
 * to doing nothing, so a plugin overrides only the hooks it uses.
 */
package com.jallatro.game.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Vector;

/**
 * A plugin that PluginManager loads by name. Lua reaches it through execute; the lifecycle calls
 * do nothing unless a plugin needs them.
 */
public interface Plugin {

	void execute(String methodName, Vector params);

	default void onCreate() {}

	default void onStart() {}

	default void onResume() {}

	default void onPause() {}

	default void onStop() {}

	default void onDestroy() {}

	default void onRestart() {}

	default void onNewIntent(Intent intent) {}

	default void onActivityResult(int requestCode, int resultCode, Intent data) {}

	/**
	 * There are two init overloads, one for the activity and one for the application; Bugly
	 * overrides the activity one.
	 */
	default void init(Activity activity) {}

	default void init(Application app) {}
}
