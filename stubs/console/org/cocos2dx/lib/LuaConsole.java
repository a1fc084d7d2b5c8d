/*
 * Stand-in for the Cocos2d-x engine running the game's Lua, and for the player and the device
 * around them, which are not rebuilt here. It starts the real-name service's stand-in (unless
 * authname.url is set) and AppActivity under Robolectric, then takes each typed line as one call
 * that Lua makes into PlatformHandler: "PlatformHandler.<method> <arg> | <arg> ...", an int
 * parameter taking a number. The player's lines: "type <field> <text>" and "press <button>" on the
 * dialog on top, "result OK|CANCELED" for the activity started last for a result. After each line
 * the started services run; what the Lua functions receive is printed by Cocos2dxLuaJavaBridge,
 * and toasts, dialogs, notifications, images added to the gallery (and removed from it) and started
 * activities are printed too. "quit", the end of input or the game's process being killed ends it.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallatro.game.PlatformHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuaConsole {

    /** The activity that the game started last for a result, until it returns one. */
    private Intent awaitingResult;

    /** The services that the game started and that run, by class name, as Android keeps them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

    private int startId = 0;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LuaConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        if (System.getProperty("authname.url") == null) {
            RealNameServer.start();
        }
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity started. Type PlatformHandler.<method> <arg> | <arg> ..., type <field> <text>,"
                + " press <button>, result OK|CANCELED, or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<Notification> printedNotifications = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        Toast lastToast = ShadowToast.getLatestToast();
        ContentResolver resolver = activity.getContentResolver();
        int galleryInserts = 0;
        int galleryDeletes = 0;
        String line;
        while (prompt() && (line = in.readLine()) != null && !line.trim().equals("quit")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            Dialog shownBefore = dialogOnTop();
            try {
                if (line.startsWith("type ")) {
                    type(line.substring(5).trim());
                } else if (line.startsWith("press ")) {
                    press(line.substring(6));
                } else if (line.startsWith("result ")) {
                    returnResult(activity, line.substring(7).trim());
                } else {
                    call(line);
                }
                settle(activity);
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (IllegalArgumentException e) {
                System.out.println("cannot: " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // Only the latest toast is compared, so when one line makes several toasts just the
            // last is printed, though a device would show each in turn.
            if (ShadowToast.getLatestToast() != lastToast) {
                lastToast = ShadowToast.getLatestToast();
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            }
            if (shownBefore != null && !shownBefore.isShowing()) {
                System.out.println("(dialog closed)");
            }
            // A dialog that is shown and dismissed while a single line runs is never printed.
            if (ShadowDialog.getLatestDialog() != lastDialog && ShadowDialog.getLatestDialog().isShowing()) {
                lastDialog = ShadowDialog.getLatestDialog();
                StringBuilder texts = new StringBuilder();
                for (TextView view : views(lastDialog.getWindow().getDecorView(), TextView.class)) {
                    texts.append(" [").append(view.getText().length() > 0 ? view.getText() : view.getHint()).append(']');
                }
                System.out.println("(dialog)" + texts);
            }
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                if (printedNotifications.add(notification)) {
                    System.out.println("(notification) " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
            for (; galleryInserts < inserts.size(); galleryInserts++) {
                System.out.println("(gallery) " + inserts.get(galleryInserts).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
            }
            List<ShadowContentResolver.DeleteStatement> deletes = shadowOf(resolver).getDeleteStatements();
            for (; galleryDeletes < deletes.size(); galleryDeletes++) {
                System.out.println("(removed from the gallery) " + deletes.get(galleryDeletes).getUri());
            }
            // Started activities are only printed, never launched, so their results come only from
            // a typed result line.
            for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
                Intent intent = started.intent;
                String target = intent.getData() != null ? intent.getDataString()
                        : intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                System.out.println("(activity" + (started.requestCode >= 0 ? " for a result" : "") + ") " + intent.getAction()
                        + (target != null ? " " + target : ""));
                if (started.requestCode >= 0) {
                    // Only the last activity started for a result is kept, and one still waiting
                    // is dropped, where Android would later deliver a result to each.
                    awaitingResult = intent;
                }
            }
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("(the game's process was killed)");
                return;
            }
        }
    }

    /**
     * Runs what a line set going, as Android would: the main thread's work, answers that other
     * threads post to it, and each service started (created once, then started with its intent).
     */
    private void settle(AppActivity activity) throws Exception {
        do {
            // Delayed tasks run at once, with the looper's clock moved forward to them, instead of
            // after their real delay.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedService()) != null;) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    // A service is created once and kept in the map, so later intents reach the
                    // same instance; unlike on Android, it is never destroyed, even when it stops
                    // itself.
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, ++startId);
            }
            Thread.sleep(100);
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Ends the activity that the game started last for a result, handing the result back. */
    private void returnResult(AppActivity activity, String result) {
        if (awaitingResult == null) {
            throw new IllegalArgumentException("no activity is waiting for a result");
        }
        if (!result.equals("OK") && !result.equals("CANCELED")) {
            throw new IllegalArgumentException("a result is OK or CANCELED, not " + result);
        }
        shadowOf(activity).receiveResult(awaitingResult, result.equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        awaitingResult = null;
    }

    /** Types a text into a field of the dialog on top: its number (from 1), a space, the text. */
    private static void type(String fieldAndText) {
        String[] parts = fieldAndText.split(" ", 2);
        List<EditText> fields = views(showingDialog().getWindow().getDecorView(), EditText.class);
        int field = Integer.parseInt(parts[0]);
        if (field < 1 || field > fields.size()) {
            throw new IllegalArgumentException("the dialog on top has " + fields.size() + " field(s), not " + parts[0]);
        }
        fields.get(field - 1).setText(parts.length > 1 ? parts[1] : "");
    }

    /** Presses the button of the dialog on top whose label is the given one, spaces left out. */
    private static void press(String label) {
        for (Button button : views(showingDialog().getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().replace(" ", "").equals(label.replace(" ", ""))) {
                button.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("the dialog on top has no button " + label);
    }

    /** The dialog shown last of those still showing, or null. */
    private static Dialog dialogOnTop() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Dialog showingDialog() {
        Dialog dialog = dialogOnTop();
        if (dialog == null) {
            throw new IllegalArgumentException("no dialog is showing");
        }
        return dialog;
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
        // Unlike the Cocos2d-x bridge, where Lua names a method together with its signature, the
        // method is chosen by name and argument count alone, and the first one that getMethods
        // returns is taken, in an order Java leaves unspecified. Only int parameters are parsed; a
        // parameter of any other type gets the text as it stands.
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

    /** The visible views of a type under root, in the order they are laid out. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add((T) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
