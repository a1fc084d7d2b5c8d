/*
 * Tests the device helpers that PlatformHandler offers Lua: device id, phone number, wifi state,
 * clipboard, app name and language, QQ and WeChat launches, saving images to the gallery, voice
 * recording and playback, exit, and the push and restart services. Each test calls a helper, lets
 * the main looper run where work is posted, and compares either what a handler received or what
 * Robolectric recorded. Robolectric's records include started activities, toasts, content-resolver
 * statements, broadcasts and notifications.
 */
package com.jallatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DeviceJobsTest extends GameTestBase {

	/** The owner's profile, as the contacts provider answers for it. */
	public static class ProfileProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// MatrixCursor.addRow throws unless the projection has exactly eight columns, the
			// row's length. The fifth value is the number the phone test expects, and the last
			// echoes the first selection argument.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {"", 1, "", 2, "13900000001", 1, "", args[0]});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Nothing to set up; returning true reports that the provider loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void deviceIdIsTheMd5OfAndroidIdAndSerial() throws Exception {
		PlatformHandler.getDeviceID(1);
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Expected value: the MD5 of ANDROID_ID followed by Build.SERIAL, in the platform's
		// default charset.
		byte[] md5 = MessageDigest.getInstance("MD5").digest((androidId + Build.SERIAL).getBytes());
		// %032x on a positive BigInteger keeps leading zeros, so a digest starting with byte 0x0a
		// prints as 0a and the result is always 32 hex digits.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), lua(1));
	}

	@Test
	public void phoneNumberComesFromTheLineOrTheOwnersProfile() throws Exception {
		PlatformHandler.getPhoneNum(2);
		// Without permissions the helper answers unknowed rather than failing.
		assertEquals("unknowed", lua(2));
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_CONTACTS);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number("13800000000");
		PlatformHandler.getPhoneNum(2);
		assertEquals("13800000000", lua(2));
		// A short line number like 123 is not accepted, so the answer falls back to the owner's
		// profile from ProfileProvider.
		shadowOf(tm).setLine1Number("123");
		Robolectric.setupContentProvider(ProfileProvider.class, "com.android.contacts");
		PlatformHandler.getPhoneNum(2);
		assertEquals("13900000001", lua(2));
		// A null line number falls back the same way; using handler 3 shows the answer is not left
		// over from handler 2.
		shadowOf(tm).setLine1Number(null);
		PlatformHandler.getPhoneNum(3);
		assertEquals("13900000001", lua(3));
		// API 25 has no READ_PHONE_NUMBERS to grant.
		shadowOf(tm).setLine1Number("13800000000");
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_NUMBERS);
		// Pretends to be API 25; the finally block restores the level for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
		try {
			PlatformHandler.getPhoneNum(4);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
		// On API 25 the denied READ_PHONE_NUMBERS does not matter, so the line number is used
		// again.
		assertEquals("13800000000", lua(4));
	}

	@Test
	public void wifiConnectionIsYesOrNo() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		PlatformHandler.checkWifiConnected(3);
		// A disconnected wifi answers exactly No, a connected one exactly Yes.
		assertEquals("No", lua(3));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		PlatformHandler.checkWifiConnected(3);
		assertEquals("Yes", lua(3));
	}

	@Test
	public void textIsCopiedToTheClipboard() {
		PlatformHandler.copyToClipboard("invite code 42");
		// idle runs any work the call posted before the clipboard is read.
		idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void appNameAndLanguageReachLua() throws Exception {
		PlatformHandler.getAppName(4);
		// The application label, as the manifest gives it.
		assertEquals("Jallatro", lua(4));
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.FRENCH);
		try {
			PlatformHandler.getLocalLanguage(5);
		} finally {
			// Restored before asserting so that a failure cannot leak the French default into
			// later tests; the answer was already sent.
			Locale.setDefault(before);
		}
		assertEquals("fr", lua(5));
	}

	private String nextStartedPackage() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Pops the next activity started from this activity, or returns null when there is none;
		// each call consumes one.
		return intent == null ? null : intent.getComponent().getPackageName();
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(activity.getPackageManager()).installPackage(info);
		// The launcher activity with MAIN and LAUNCHER lets a lookup of the package's launch
		// intent find it.
		ComponentName launcher = new ComponentName(pkg, pkg + ".Launcher");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	@Test
	public void qqAndWechatLaunchWhenInstalledElseToast() throws Exception {
		PlatformHandler.shareTo("{\"target\":\"qq\"}");
		// Before install, each target only shows a toast and no activity starts.
		assertEquals("not install qq", ShadowToast.getTextOfLatestToast());
		PlatformHandler.share("{\"type\":\"custom\",\"target\":\"wechat\",\"url\":\"u\"}");
		assertEquals("not install wechat", ShadowToast.getTextOfLatestToast());
		assertNull(nextStartedPackage());
		install("com.tencent.mm");
		install("com.tencent.mobileqq");
		PlatformHandler.shareTo("{\"target\":\"wechat\"}");
		assertEquals("com.tencent.mm", nextStartedPackage());
		PlatformHandler.share("{\"type\":\"custom\",\"target\":\"qq\",\"url\":\"u\"}");
		assertEquals("com.tencent.mobileqq", nextStartedPackage());
		PlatformHandler.gotoWeChat("");
		// gotoWeChat with an empty argument still opens WeChat.
		assertEquals("com.tencent.mm", nextStartedPackage());
	}

	@Test
	public void savedImageIsAddedToTheGallery() throws Exception {
		File image = new File(activity.getFilesDir(), "share.png");
		PlatformHandler.saveToImg("{\"url\":\"" + image.getAbsolutePath() + "\"}");
		// A missing file inserts nothing into the media store.
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		// The launcher icon, read relative to the module directory, provides a real PNG.
		java.nio.file.Files.copy(new File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath(), image.toPath());
		PlatformHandler.saveToImg("{\"url\":\"" + image.getAbsolutePath() + "\"}");
		ContentValues inserted = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals("share.png", inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
		assertTrue(shadowOf(activity.getContentResolver()).getDeleteStatements().isEmpty());
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		// The file's Uri is also broadcast, and no delete statement was issued.
		assertEquals(Uri.fromFile(image), scan.getData());
	}

	@Test
	public void recordingGoesToLastRecordAndLuaHearsItsSeconds() throws Exception {
		PlatformHandler.stopRecord(6);
		// Stopping with no recording answers nothing.
		assertNull(lua(6));
		PlatformHandler.setPackStoragePath(activity.getFilesDir() + "/none/");
		PlatformHandler.startRecord();
		PlatformHandler.stopRecord(6);
		// With a storage directory that does not exist, the recording does not start, so stop
		// again answers nothing.
		assertNull(lua(6));
		PlatformHandler.setPackStoragePath(activity.getFilesDir() + "/");
		PlatformHandler.startRecord();
		PlatformHandler.stopRecord(6);
		// The length is in whole seconds: an immediate stop gives 0, and 1100 ms gives 1.
		assertEquals("0", lua(6));
		PlatformHandler.startRecord();
		Thread.sleep(1100);
		PlatformHandler.stopRecord(6);
		assertEquals("1", lua(6));
		// The recording is saved as lastRecord.caf under the pack storage path.
		assertTrue(new File(activity.getFilesDir(), "lastRecord.caf").exists());
	}

	@Test
	public void playbackAnswersOkOrError() throws Exception {
		File record = new File(activity.getFilesDir(), "lastRecord.caf");
		// Writes 6 + 50 * 32 = 1606 zero bytes as the recording to play.
		java.nio.file.Files.write(record.toPath(), new byte[6 + 50 * 32]);
		PlatformHandler.playRecord(record.getPath(), 7);
		// Nothing yet: ok arrives only when playback ends, after the main looper advances one
		// second.
		assertNull(lua(7));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("ok", lua(7));
		PlatformHandler.playRecord(new File(activity.getFilesDir(), "none.caf").getPath(), 8);
		// A missing file answers error at once, without the clock advancing.
		assertEquals("error", lua(8));
		// The same ok comes when RecordControl is called directly instead of through
		// PlatformHandler.
		RecordControl.getInstance().playRecord(record.getPath(), 9);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("ok", lua(9));
	}

	@Test
	public void exitFinishesAndKillsTheProcess() {
		PlatformHandler.exit();
		assertTrue(activity.isFinishing());
		// exit both finishes the activity and kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void pushServicePostsOnlyWhileTheGameIsNotInFront() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent missingKey = new Intent(activity, PushService.class).putExtra("Title", "t").putExtra("Content", "c");
		Robolectric.buildService(PushService.class, missingKey).create().startCommand(0, 1);
		// Without Key, no notification is posted.
		assertEquals(0, shadowOf(nm).size());
		Intent push = new Intent(missingKey).putExtra("Key", "9");
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// With the game's activity on top of the task list, the service posts nothing.
		shadowOf(am).setTasks(Collections.singletonList(task));
		Robolectric.buildService(PushService.class, push).create().startCommand(0, 2);
		assertEquals(0, shadowOf(nm).size());
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		Robolectric.buildService(PushService.class, push).create().startCommand(0, 3);
		// With no tasks the game counts as not in front, and Key 9 becomes the notification id.
		assertEquals("t", shadowOf(shadowOf(nm).getNotification(9)).getContentTitle());
	}

	@Test
	public void restartServiceLaunchesThePackageAfterTheDelay() {
		// delay is a long in milliseconds; packagename names the app to launch.
		Intent start = new Intent().putExtra("delay", 500L).putExtra("packagename", "com.jallatro.game");
		RestartService service = Robolectric.buildService(RestartService.class, start).create().startCommand(0, 1).get();
		ShadowService shadow = shadowOf(service);
		// Nothing starts before the delay has passed.
		assertNull(shadow.getNextStartedActivity());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		assertEquals("org.cocos2dx.lua.AppActivity", shadow.getNextStartedActivity().getComponent().getClassName());
		// After launching the activity, the service stops itself.
		assertTrue(shadow.isStoppedBySelf());
	}
}
