/*
 * Stand-in for the Cocos2d-x engine running the game's Lua, which is not rebuilt here. It starts
 * AppActivity under Robolectric, then takes each typed line as one call that Lua makes into
 * PlatformHandler: "PlatformHandler.<method> <arg> | <arg> ...", an int parameter taking a number.
 * What the Lua functions receive is printed by Cocos2dxLuaJavaBridge; toasts and dialogs that a
 * call shows are printed too. "quit" or the end of input ends it.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallatro.game.PlatformHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuaConsole {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LuaConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("AppActivity started. Type PlatformHandler.<method> <arg> | <arg> ..., or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        Toast lastToast = ShadowToast.getLatestToast();
        String line;
        while (prompt() && (line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                call(line.trim());
                shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (IllegalArgumentException e) {
                System.out.println("cannot call: " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            if (ShadowToast.getLatestToast() != lastToast) {
                lastToast = ShadowToast.getLatestToast();
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            }
            if (ShadowDialog.getLatestDialog() != lastDialog) {
                lastDialog = ShadowDialog.getLatestDialog();
                StringBuilder texts = new StringBuilder();
                collectTexts(lastDialog.getWindow().getDecorView(), texts);
                System.out.println("(dialog)" + texts);
            }
        }
    }

    private static boolean prompt() {
        if (System.console() != null) {
            System.out.print("lua> ");
            System.out.flush();
        }
        return true;
    }

    private static void call(String line) throws Exception {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        if (name.startsWith("PlatformHandler.")) {
            name = name.substring("PlatformHandler.".length());
        }
        String[] args = space < 0 ? new String[0] : line.substring(space + 1).split(" \\| ", -1);
        for (Method method : PlatformHandler.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.length) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    if (types[i] == int.class) {
                        try {
                            values[i] = Integer.parseInt(args[i].trim());
                        } catch (NumberFormatException e) {
                            throw new IllegalArgumentException("argument " + (i + 1) + " must be a number: " + args[i]);
                        }
                    } else {
                        values[i] = args[i];
                    }
                }
                method.invoke(null, values);
                return;
            }
        }
        throw new IllegalArgumentException("PlatformHandler has no static method " + name + " taking " + args.length + " argument(s)");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            texts.append(" [").append(text.length() > 0 ? text : ((TextView) view).getHint()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
