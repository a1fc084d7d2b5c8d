/*
 * Holds one instance of each plugin class, reachable by short handler name, and broadcasts host
 * callbacks to all loaded plugins. The constructor fills the map once, so plugins exist as soon as
 * getInstance is first called. init hands the Activity or Application to each plugin.
 * executePluginMethod, used by PlatformHandler, runs a named method with an argument vector on one
 * plugin.
 */
package com.jallatro.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jallatro.game.plugins.Plugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.cocos2dx.lua.AppActivity;

/**
 * Loads plugin classes by short name and forwards activity lifecycle events to every loaded
 * plugin. For example, "Bugly" loads class com.jallatro.game.plugins.Bugly.
 */
public class PluginManager {
	
	/**
	 * Created on the first getInstance call. The field is public, so assigning it replaces the
	 * shared instance.
	 */
	public static PluginManager instance = null;
	
	public static final String PACKAGE_NAME = "com.jallatro.game.plugins.";

	/**
	 * Keyed by the short names from the constructor. HashMap iteration decides the order in which
	 * plugins receive each broadcast, and that order need not match load order.
	 */
	public HashMap<String, Plugin> mPluginMap = new HashMap<String, Plugin>();
	private Activity mActivity = null;
	public static PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		
		return instance;
	}
	
	public PluginManager() {
		try {
			// Names are colon-separated. Each must be a Plugin class in PACKAGE_NAME with a public
			// no-argument constructor.
			String allPluginsStr = "Bugly:JPush:WechatShare:Talking:QRCode:GameRequestHelper";
			String[] allPlugins = allPluginsStr.split(":");
			for (int i = 0; i < allPlugins.length; i++) {
				String clsPackName = PACKAGE_NAME + allPlugins[i];
				Plugin plugin = (Plugin)Class.forName(clsPackName).newInstance();
				mPluginMap.put(allPlugins[i], plugin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * handlerName must be one the constructor loaded. For any other name, getPlugin returns null
	 * and execute throws NullPointerException.
	 */
	public void executePluginMethod(String handlerName, String methodName, Vector paramList) {
		Plugin plugin = getPlugin(handlerName);
		plugin.execute(methodName, paramList);
	}
	
	public Plugin getPlugin(String strName) {
		return mPluginMap.get(strName);
	}
	

	public void onCreate(AppActivity activity) {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.onCreate();
		}
	}
	
	public void onStart() {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.onStart();
		}
	}
	
	public void onResume() {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.onResume();
		}
	}
	
	public void onPause() {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.onPause();
		}
	}
	
	public void onStop() {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.onStop();
		}
	}
	
	public void onDestroy() {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.onDestroy();
		}
	}
	
	public void onRestart() {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.onRestart();
		}
	}
	
	public void onNewIntent(Intent intent) {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.onNewIntent(intent);
		}
	}
	
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Only this overload records the activity in mActivity; init(Application) leaves it unchanged.
	 */
	public void init(Activity activity) {
		mActivity = activity;
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.init(activity);
		}
	}
	
	public void init(Application app) {
		Iterator iter = mPluginMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			Plugin plugin = (Plugin)entry.getValue();
			plugin.init(app);
		}
	}
}
