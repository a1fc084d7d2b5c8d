/*
 * Hosts the game and passes every Android callback on to two singletons: PluginManager for the
 * plugins and SDKManager for the channel SDK. onCreate sets the static mInstance that plugins use
 * to reach the activity, then starts the plugins before the SDK. Each lifecycle override calls
 * super first, then the plugins, then the SDK. Touch and key events go to SDKManager first and
 * reach normal handling only when it returns false.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jallatro.game.PluginManager;
import com.jallatro.game.SDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It starts the plugins and the channel SDK and forwards every lifecycle and
 * event callback to PluginManager and SDKManager.
 */
public class AppActivity extends Cocos2dxActivity {

	/**
	 * Static handle read by plugins such as QRCode and JPush; it is null until onCreate runs.
	 */
	public static AppActivity mInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before either manager starts, so anything they run can already read mInstance.
		mInstance = this;
		// init runs before onCreate is forwarded to the plugins; AppActivityTest checks that all
		// six plugins are found by name after start.
		PluginManager.getInstance().init(this);
		PluginManager.getInstance().onCreate(this);
		SDKManager.getInstance().onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PluginManager.getInstance().onStart();
		SDKManager.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginManager.getInstance().onResume();
		SDKManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PluginManager.getInstance().onPause();
		SDKManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PluginManager.getInstance().onStop();
		SDKManager.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PluginManager.getInstance().onRestart();
		SDKManager.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PluginManager.getInstance().onDestroy();
		SDKManager.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PluginManager.getInstance().onNewIntent(intent);
		SDKManager.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every plugin gets every result, so each must check its own request code, as
		// GameRequestHelper does.
		PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
		SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results go to the SDK only; Plugin has no hook for them.
		SDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SDKManager.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		// The game's Lua handles the back key, so the activity is not finished here.
		SDKManager.getInstance().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKManager.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SDKManager.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SDKManager.getInstance().onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Short-circuit: when SDKManager returns true, the event counts as consumed and the
		// activity's own dispatch is skipped.
		return SDKManager.getInstance().dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events follow the same rule: SDKManager first, normal handling only if it declines.
		return SDKManager.getInstance().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}
}
