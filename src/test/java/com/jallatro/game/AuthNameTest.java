/*
 * Exercises real-name verification: the dialog opened by authName, its input checks, the server's
 * refusal, and authName2's request to a local server. Handlers 11 and 12 let lua read what each
 * callback received.
 */
package com.jallatro.game;

import static org.cocos2dx.lib.LuaConsole.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.synovia.sys.sdk.viewlibs.CertificationDialog;

import java.util.List;

import org.cocos2dx.lib.RealNameServer;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "xxhdpi") // a screen of density 3, where the dialog is still half its width
public class AuthNameTest extends GameTestBase {

	private CertificationDialog openDialog() {
		// Opens the dialog with showFlag 0 and handler 11; idle runs the dialog creation that the
		// call posted to the UI thread.
		PlatformHandler.authName(0, 11);
		idle();
		CertificationDialog dialog = (CertificationDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// At density 3 the content view must be exactly half the screen's pixel width.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, content.getLayoutParams().width);
		return dialog;
	}

	private static void confirm(CertificationDialog dialog, String name, String idNumber, boolean reachesServer) throws Exception {
		// The first EditText is the name and the second the id number; the last button is taken as
		// confirm.
		List<EditText> fields = views(dialog.getWindow().getDecorView(), EditText.class);
		fields.get(0).setText(name);
		fields.get(1).setText(idNumber);
		List<Button> buttons = views(dialog.getWindow().getDecorView(), Button.class);
		buttons.get(buttons.size() - 1).performClick();
		// The channel's server answers on a thread of its own, then on the main thread.
		for (int i = 0; reachesServer && shadowOf(Looper.getMainLooper()).isIdle() && i < 500; i++) {
			Thread.sleep(10);
		}
		idle();
	}

	@Test
	public void verifiedNameClosesTheDialogAndLuaHearsSuccess() throws Exception {
		PlatformHandler.initSDK(1);
		PlatformHandler.login(2);
		idle();
		CertificationDialog dialog = openDialog();
		confirm(dialog, "张三", "1101011990", true);
		assertFalse(dialog.isShowing());
		// Handler 11 hears success only because the verified dialog was dismissed.
		assertEquals("success", new JSONObject(lua(11)).getString("result"));
	}

	@Test
	public void dialogChecksAndServerRefusalKeepItOpen() throws Exception {
		PlatformHandler.initSDK(1);
		CertificationDialog dialog = openDialog();
		// Each row gives a name, an id number and the expected toast. Only the last row passes the
		// dialog's own checks; it goes to the server, which refuses because no login ran.
		String[][] cases = {
				{"", "1101011990", "请输入姓名"},
				{"张三", "110101199", "请输入正确的身份证号"},
				{"Zhang", "1101011990", "请输入正确的姓名"},
				{"张三", "1101011990", "登录已失效，请重新登录"}, // not signed in
		};
		for (String[] c : cases) {
			// Comparing by identity picks out the fourth row as the only one that reaches the
			// server.
			confirm(dialog, c[0], c[1], c == cases[3]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
		}
		// No failed check and no refusal calls Lua.
		assertNull(lua(11));
	}

	@Test
	public void authName2ReturnsTheServersAnswer() throws Exception {
		HttpServer server = RealNameServer.start();
		try {
			PlatformHandler.authName2("{\"name\":\"张三\",\"idcard\":\"110101199003070011\"}", 12);
			JSONObject answer = new JSONObject(lua(12));
			assertEquals("张三", answer.getString("name"));
			assertEquals("110101199003070011", answer.getString("idcard"));
			assertTrue(answer.getBoolean("valid"));
		} finally {
			// Cleanup sits in finally, so a failing assertion cannot leave the server running or
			// the property set for later tests.
			System.clearProperty("authname.url");
			server.stop(0);
		}
	}
}
