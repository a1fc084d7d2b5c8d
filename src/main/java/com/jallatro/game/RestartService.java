/*
 * Relaunches the package named by the "packagename" extra after the delay in ms from the "delay"
 * extra (100 if absent), then stops itself.
 */
package com.jallatro.game;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class RestartService extends Service {
    public static  String strPackageName;
    /**
     * Created with the service on the main thread, so the launch runnable runs there.
     */
    public Handler handler =new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process was killed brings no intent, so nothing to launch.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        long delay =intent.getLongExtra("delay",100);
        // Stored in a static field that the runnable reads. A second start before the delay ends
        // replaces the name for both pending launches.
        strPackageName = intent.getStringExtra("packagename");

        handler.postDelayed(new LaunchPackageRunnable(), delay);
        return super.onStartCommand(intent, flags, startId);
    }

    class LaunchPackageRunnable implements Runnable
    {
        public void run( )
        {
            Intent intent = getPackageManager().getLaunchIntentForPackage(strPackageName);
            startActivity(intent);
            stopSelf();
        }
    }
}
