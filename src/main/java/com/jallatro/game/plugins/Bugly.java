/*
 * Starts crash reporting at launch with the app id read from the manifest's meta-data; Lua has
 * nothing to call here.
 */
package com.jallatro.game.plugins;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Vector;

/**
 * Crash reporting. The app id is the BUGLY_APPID setting of the manifest.
 */
public class Bugly implements Plugin {

	@Override
	public void init(Activity activity) {
		try {
			String appId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("BUGLY_APPID");
			CrashReport.initCrashReport(activity.getApplicationContext(), appId, false);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, only the stack trace is printed and crash reporting
			// never starts.
			e.printStackTrace();
		}
	}

	/**
	 * Lua calls are accepted and ignored.
	 */
	@Override
	public void execute(String methodName, Vector params) {
	}
}
