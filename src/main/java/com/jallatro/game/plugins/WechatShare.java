/*
 * Opens WeChat's share screen with Lua's text, or shows a toast when WeChat is not installed.
 */
package com.jallatro.game.plugins;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import java.util.Vector;

import org.cocos2dx.lua.AppActivity;

/**
 * Shares text through WeChat with Android's share intent.
 */
public class WechatShare implements Plugin {

	@Override
	public void execute(String methodName, Vector params) {
		if (methodName.equals("shareToMomment")) {
			// params: text, scene. WeChat's share sheet lets the player pick moments or a chat.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Pinning the package skips the system chooser. With no matching app, startActivity
			// throws ActivityNotFoundException and the toast is shown instead.
			intent.setPackage("com.tencent.mm");
			intent.putExtra(Intent.EXTRA_TEXT, (String) params.get(0));
			try {
				AppActivity.mInstance.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(AppActivity.mInstance, "not install wechat", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
