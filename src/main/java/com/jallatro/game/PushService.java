/*
 * Shows a local notification built from the Title, Content and Key extras of each start command,
 * but only while this app is not the top task. Key is parsed as an int and used as the
 * notification id, so a later start with the same Key replaces the earlier notification. Tapping
 * the notification opens AppActivity and dismisses it.
 */
package com.jallatro.game;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import org.cocos2dx.lua.AppActivity;

public class PushService extends Service {

    private Context mContext = null;

    /**
     * Checks only the top task from getRunningTasks(1). It returns true when that task's top
     * activity belongs to this app's package, and false when the list is empty.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        if (rti.size() <= 0) {
            return false;
        }
        ActivityManager.RunningTaskInfo info = rti.get(0);
        if (info == null) {
            return false;
        }

        //判断当前Activity是否属于该项目
        //查看栈顶的Activity包名，如果不为空，且与当前应用包名相同，说明当前应用在前台运行

        ComponentName cn = info.topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        mContext = this;
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("PushService", "onStart!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e("PushService", "onStartCommand");
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // All three extras are required; a start missing any of them posts nothing.
        if (!intent.hasExtra("Title") || !intent.hasExtra("Content") || !intent.hasExtra("Key")) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (!isRunningForeground(mContext)) {
            Log.e("PushService", "i am coming!");

            String title = intent.getStringExtra("Title");
            String content = intent.getStringExtra("Content");
            String key = intent.getStringExtra("Key");
            // The icon is found by name as mipmap/ic_launcher in this package.
            int app_icon = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());

            // Key must be a decimal int: "3" gives id 3, and other text throws
            // NumberFormatException.
            int notificationId = Integer.parseInt(key);

            Intent activityIntent = new Intent(mContext, AppActivity.class);
            // DEFAULT_ALL applies the default sound, vibration and lights. The PendingIntent uses
            // request code 0 and no flags.
            Notification notification = new Notification.Builder(mContext).setContentTitle(title).setContentText(content).setSmallIcon(app_icon).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(mContext, 0, activityIntent, 0)).build();
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.notify(notificationId, notification);
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
