/*
 * Resets the static state of SDKManager, PluginManager and both ElritraCenterSDK classes,
 * redirects System.out into a buffer, then builds AppActivity through Robolectric's full
 * lifecycle, so each test starts from cleared singletons instead of an earlier test's leftovers.
 * lua(id) runs the main looper, then scans that buffer for what a Lua function received.
 */
package com.jallatro.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elritra.fuses.sdk.ElritraCenterSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts AppActivity as Robolectric does, with the singletons of the game and the SDKs as at a
 * new start, and reads what each Lua function receives from the engine stand-in's output.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected AppActivity activity;

	/**
	 * JUnit makes a new instance for each test, so this buffer holds only the current test's
	 * output, and lua() rescans all of it on every call.
	 */
	private final ByteArrayOutputStream luaOut = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void startGame() throws Exception {
		setField(SDKManager.class, null, "instance", null);
		PluginManager.instance = null;
		Field state = ElritraCenterSDK.class.getDeclaredField("state");
		// The constant is looked up by name in the field's declared enum type, and valueOf throws
		// if that type has no StateDefault.
		setField(ElritraCenterSDK.class, ElritraCenterSDK.getInstance(), "state", Enum.valueOf((Class) state.getType(), "StateDefault"));
		setField(ElritraCenterSDK.class, ElritraCenterSDK.getInstance(), "loginAfterInit", false);
		setField(ElritraCenterSDK.class, ElritraCenterSDK.getInstance(), "APP_KEY", null);
		com.synovia.sys.sdk.ElritraCenterSDK.doLogout();
		com.synovia.sys.sdk.ElritraCenterSDK.setPaysForTest(false);
		stdout = System.out;
		System.setOut(new PrintStream(luaOut, true, "UTF-8"));
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The last text that Lua function id received, or null if it received none.
	 */
	protected String lua(int id) throws Exception {
		idle();
		String last = null;
		String prefix = "Lua function " + id + " <- ";
		// The last match wins: if function 12 got "a" and then "b", lua(12) gives "b".
		for (String line : luaOut.toString("UTF-8").split("\n")) {
			if (line.startsWith(prefix)) {
				last = line.substring(prefix.length());
			}
		}
		return last;
	}
}
