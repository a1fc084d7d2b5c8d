/*
 * Turns Lua's local notification request into a start of PushService, which decides whether to
 * post it.
 */
package com.jallatro.game.plugins;

import android.content.Intent;

import com.jallatro.game.PushService;

import java.util.Vector;

import org.cocos2dx.lua.AppActivity;

/**
 * Local notifications: localPush hands the title, content and link id to PushService, which posts
 * them while the game is not in front.
 */
public class JPush implements Plugin {

	@Override
	public void execute(String methodName, Vector params) {
		if (methodName.equals("localPush")) {
			// params: type, content, title, link id.
			Intent intent = new Intent(AppActivity.mInstance, PushService.class);
			intent.putExtra("Title", (String) params.get(2));
			intent.putExtra("Content", (String) params.get(1));
			// String.valueOf takes the id whatever type Lua passed. DeviceJobsTest shows that an
			// intent without Key posts nothing, and Key 9 posts notification 9.
			intent.putExtra("Key", String.valueOf(params.get(3)));
			AppActivity.mInstance.startService(intent);
		}
	}
}
