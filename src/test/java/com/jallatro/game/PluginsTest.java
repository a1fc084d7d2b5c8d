/*
 * Calls PlatformHandler's static entry points on a started AppActivity and checks what Robolectric
 * records for each: the notification from a started service, started activities and their intents,
 * toasts, log lines, an image file, and results sent back to Lua function ids.
 */
package com.jallatro.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PluginsTest extends GameTestBase {

	@Test
	public void localPushPostsTheNotification() {
		PlatformHandler.addPushNotification2(0, "Energy full", "Come back and play", 42, 2026, 12, 16, "local", "");
		// Robolectric only records that a service was started, so the intent is taken and the
		// service is built and started by hand; 42 is then the id used to look up the
		// notification.
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(42);
		assertEquals("Energy full", shadowOf(notification).getContentTitle());
		assertEquals("Come back and play", shadowOf(notification).getContentText());
	}

	@Test
	public void wechatShareStartsWechatOrToasts() {
		PlatformHandler.share("{\"type\":\"link\",\"target\":\"wechat\"}");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("com.tencent.mm", intent.getPackage());
		// From here on, an intent that no activity resolves makes startActivity throw, so the
		// second share finds no app for the package and must answer with the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		PlatformHandler.share("{\"type\":\"link\",\"target\":\"wechat\"}");
		assertEquals("not install wechat", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void analyticsEventIsRecorded() {
		PlatformHandler.onCollectTalkingDataInfo("level_up", "{\"level\":3}");
		assertEquals("event level_up [] {level=3}", ShadowLog.getLogsForTag("TCAgent").get(0).msg);
	}

	@Test
	public void qrCodeFileDecodesBackToTheContent() throws Exception {
		PlatformHandler.generateQRCode("https://example.com/invite?code=42", 12);
		// 12 is the Lua function id, and it receives the path of the written image; ZXing reads
		// the image back and decodes it, which proves the content survives.
		Bitmap bitmap = BitmapFactory.decodeFile(lua(12));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		assertEquals("https://example.com/invite?code=42",
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void inviteAnswersOkOrCancel() throws Exception {
		PlatformHandler.inviteFriends(13);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser's result goes to the activity, which must answer the function id passed to
		// that invite: 13 gets "ok", then a second invite's id 14 gets "cancel".
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals("ok", lua(13));
		PlatformHandler.inviteFriends(14);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("cancel", lua(14));
	}

	@Test
	public void evaluationOpensTheStorePage() {
		PlatformHandler.evaluation("com.jallatro.game");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.jallatro.game", intent.getDataString());
	}
}
