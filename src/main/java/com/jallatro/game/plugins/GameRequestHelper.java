/*
 * Lets Lua invite friends through Android's share chooser and open the store page for a rating.
 * inviteFriends keeps Lua's callback and starts the chooser for a result. The activity result
 * later reaches onActivityResult, which calls Lua once with ok or cancel. Only one invitation
 * callback is kept at a time.
 */
package com.jallatro.game.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

/**
 * Invitations through the share sheet, and the store page for a rating.
 */
public class GameRequestHelper implements Plugin {

	/**
	 * Tags the chooser's result so that results of other activities, which are forwarded here too,
	 * are ignored.
	 */
	private static final int REQUEST_INVITE = 7001;

	private static final String STORE_PAGE = "market://details?id=";

	/**
	 * Lua function waiting for the invitation's result, 0 when none.
	 */
	private int mInviteCallback = 0;

	@Override
	public void execute(String methodName, Vector params) {
		if (methodName.equals("inviteFriends")) {
			// A second invitation before the first result replaces the earlier callback, which is
			// then never called.
			mInviteCallback = (Integer) params.get(0);
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, AppActivity.mInstance.getApplicationInfo().loadLabel(AppActivity.mInstance.getPackageManager())
					+ ": " + STORE_PAGE + AppActivity.mInstance.getPackageName());
			AppActivity.mInstance.startActivityForResult(Intent.createChooser(send, null), REQUEST_INVITE);
		} else if (methodName.equals("evaluation")) {
			// params[0] is the package whose store page opens.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + params.get(0)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				AppActivity.mInstance.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(AppActivity.mInstance, "not install market", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_INVITE || mInviteCallback == 0) {
			return;
		}
		// The callback is copied and cleared before posting, so a repeated result finds 0 and
		// returns early.
		final int nCallback = mInviteCallback;
		mInviteCallback = 0;
		AppActivity.mInstance.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback, resultCode == Activity.RESULT_OK ? "ok" : "cancel");
			}
		});
	}
}
