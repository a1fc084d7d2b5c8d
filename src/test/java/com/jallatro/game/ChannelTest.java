/*
 * Drives the channel wrapper through PlatformHandler as Lua would, and reads each handler's
 * answer. It covers init, login, logout and account switch, pay with and without the channel
 * paying, network loss, role data uploads, the exit question and the channel name. Each call has a
 * fixed handler number: 1 init, 2 login, 3 logout, 4 switch, 5 pay, 6 exit, 7 channel.
 */
package com.jallatro.game;

import static org.cocos2dx.lib.LuaConsole.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.elritra.elritra.sdk.view.GameExitDialog;
import com.elritra.fuses.sdk.ElritraCenterSDK;
import com.synovia.sys.sdk.Consts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ChannelTest extends GameTestBase {

	private static final String USER = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"7\",\"serverName\":\"S7\"}";
	/**
	 * ORDER has no extension key, so the pay bean's extension is null; price 6 is read with
	 * getInt.
	 */
	private static final String ORDER = "{\"orderId\":\"o-1\",\"productId\":\"gem60\",\"productName\":\"60 gems\",\"productDesc\":\"gems\",\"price\":6}";

	/**
	 * Fails the test unless login answered success, so the steps that follow start signed in.
	 */
	private void signIn() throws Exception {
		PlatformHandler.initSDK(1);
		PlatformHandler.login(2);
		assertEquals("success", new JSONObject(lua(2)).getString("result"));
	}

	@Test
	public void initReportsSuccess() throws Exception {
		PlatformHandler.initSDK(1);
		assertEquals("success", new JSONObject(lua(1)).getString("result"));
	}

	@Test
	public void loginGivesTokenAndUserName() throws Exception {
		PlatformHandler.initSDK(1);
		PlatformHandler.login(2);
		JSONObject info = new JSONObject(lua(2)).getJSONObject("info");
		// The user name comes from the code 4 result, which is stored before the token answer.
		assertEquals(Consts.CUR_USERNAME, info.getString("userName"));
		assertTrue(info.getString("token").length() > 0);
	}

	@Test
	public void loginBeforeInitRunsAfterTheNextSuccessfulInit() throws Exception {
		// With no settings parsed yet the channel refuses to start, and the login waits for init.
		PlatformHandler.login(2);
		assertNull(lua(2));
		PlatformHandler.initSDK(1);
		assertEquals("success", new JSONObject(lua(1)).getString("result"));
		assertEquals("success", new JSONObject(lua(2)).getString("result"));
	}

	@Test
	public void logoutAndSwitchAccountReachTheirHandlers() throws Exception {
		signIn();
		PlatformHandler.setLogoutListener(3);
		PlatformHandler.setSwitchAccountListener(4);
		// Switching from the SDK side, as a player would, reaches onSwitchAccount without Lua
		// asking.
		ElritraCenterSDK.getInstance().switchLogin();
		assertEquals("success", new JSONObject(lua(4)).getString("result"));
		PlatformHandler.logout();
		assertEquals("success", new JSONObject(lua(3)).getString("result"));
		// Logging out clears the channel's current user id.
		assertEquals("", Consts.CUR_UID);
	}

	@Test
	public void payIsUnpaidUnlessTheChannelPays() throws Exception {
		signIn();
		PlatformHandler.pay(USER, ORDER, 5);
		// By default the channel's pay ends in failure with this message; setPaysForTest makes the
		// next pay succeed.
		assertEquals("pay onPayFailure", new JSONObject(lua(5)).getString("message"));
		com.synovia.sys.sdk.ElritraCenterSDK.setPaysForTest(true);
		PlatformHandler.pay(USER, ORDER, 5);
		assertEquals("success", new JSONObject(lua(5)).getString("result"));
	}

	@Test
	public void payBeforeLoginFails() throws Exception {
		PlatformHandler.initSDK(1);
		// Initialised but not signed in, so the pay is refused with a message saying the SDK is
		// not inited.
		PlatformHandler.pay(USER, ORDER, 5);
		JSONObject result = new JSONObject(lua(5));
		assertEquals("fail", result.getString("result"));
		assertEquals("The sdk is not inited.", result.getString("message"));
	}

	@Test
	public void noNetworkFailsLoginThenPay() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The live network is saved so it can be restored after its loss is simulated with null.
		NetworkInfo online = cm.getActiveNetworkInfo();
		PlatformHandler.initSDK(1);
		shadowOf(cm).setActiveNetworkInfo(null);
		PlatformHandler.login(2);
		// Login answers with the channel's network message instead of staying silent.
		assertEquals("The network now is unavailable", new JSONObject(lua(2)).getString("message"));
		shadowOf(cm).setActiveNetworkInfo(online);
		signIn();
		shadowOf(cm).setActiveNetworkInfo(null);
		PlatformHandler.pay(USER, ORDER, 5);
		assertEquals("The network now is unavailable", new JSONObject(lua(5)).getString("message"));
	}

	@Test
	public void roleDataIsUploadedWhileSignedInAndNeedsANumericLevel() throws Exception {
		PlatformHandler.initSDK(1);
		// Sent before login, this upload fails (code 26). After signIn the same data succeeds
		// (25), and a non-numeric level fails again.
		PlatformHandler.setRoleData("{\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"serverId\":\"7\"}");
		signIn();
		PlatformHandler.setRoleData("{\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"serverId\":\"7\"}");
		PlatformHandler.setRoleData("{\"roleName\":\"Hero\",\"roleLevel\":\"twelve\"}");
		// idle lets any posted work finish before the log is read.
		idle();
		StringBuilder results = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CZSDKWrapper")) {
			results.append(item.msg).append('\n');
		}
		// The whole log must match exactly, so an extra or reordered onResult line also fails the
		// test.
		assertEquals("onResult 26: --user info submit onFailure--\nonResult 25: --user info submit onSuccess--\n"
				+ "onResult 26: --user info submit onFailure--\n", results.toString());
	}

	@Test
	public void cancellingTheExitQuestionTellsLua() throws Exception {
		signIn();
		PlatformHandler.askExitGame(6);
		idle();
		GameExitDialog dialog = (GameExitDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The second button is cancel; clicking it closes the dialog and sends cancel to handler
		// 6.
		views(dialog.getWindow().getDecorView(), Button.class).get(1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("cancel", new JSONObject(lua(6)).getString("result"));
	}

	@Test
	public void channelNameReachesLua() throws Exception {
		PlatformHandler.getChannel(7);
		assertEquals("elritra", lua(7));
	}
}
