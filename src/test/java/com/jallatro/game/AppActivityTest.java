/*
 * Checks the start-up done in AppActivity.onCreate: the static instance, the activity the SDK
 * received, and the six plugins.
 */
package com.jallatro.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.elritra.elritra.sdk.ElritraZzSDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;

public class AppActivityTest extends GameTestBase {

	@Test
	public void startSetsInstanceAndStartsBothManagers() {
		assertSame(activity, AppActivity.mInstance);
		assertSame(activity, ElritraZzSDK.getInstance().getActivity());
		// The name is the assertion message, so a failure says which plugin is absent.
		for (String name : new String[] {"Bugly", "JPush", "WechatShare", "Talking", "QRCode", "GameRequestHelper"}) {
			assertNotNull(name, PluginManager.getInstance().getPlugin(name));
		}
	}
}
