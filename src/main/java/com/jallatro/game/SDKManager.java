/*
 * A process-wide singleton that the game calls for account, payment and channel features, passing
 * almost every call to one SDKWrapper that its constructor loads by class name. The hosting
 * activity must be handed to onCreate first, because the other methods post work through it.
 * Lifecycle and input events go straight to the wrapper, and any result comes back unchanged.
 * Calls that start a flow store their Lua callback in the wrapper before posting the work to the
 * UI thread. A few helpers use the activity directly to open other apps, save an image or log the
 * system language.
 */
package com.jallatro.game;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.jallatro.game.util.FileUtil;

import java.util.List;
import java.util.Locale;

import org.cocos2dx.lua.AppActivity;

public class SDKManager {

	private static SDKManager instance = null;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static SDKManager getInstance() {
		if (instance == null) {
			instance = new SDKManager();
		}
		return instance;
	}

	private AppActivity mActivity = null;
	private SDKWrapper mSDKWrapper = null;

	public SDKManager() {
		try {
			// Loads the concrete wrapper by reflection; if loading or the cast fails, the stack
			// trace is printed and mSDKWrapper stays null.
			mSDKWrapper = (SDKWrapper) Class.forName("com.jallatro.game.CZSDKWrapper").newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCreate(AppActivity activity) {
		// Kept here for runOnUiThread and the package lookups below, then handed to the wrapper,
		// which keeps its own reference.
		mActivity = activity;
		mSDKWrapper.onCreate(activity);
	}

	public void onNewIntent(Intent intent) {
		mSDKWrapper.onNewIntent(intent);
	}

	public void onResume() {
		mSDKWrapper.onResume();
	}

	public void onPause() {
		mSDKWrapper.onPause();
	}

	public void onStart() {
		mSDKWrapper.onStart();
	}

	public void onStop() {
		mSDKWrapper.onStop();
	}

	public void onRestart() {
		mSDKWrapper.onRestart();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		mSDKWrapper.onWindowFocusChanged(hasFocus);
	}

	public void onBackPressed() {
		mSDKWrapper.onBackPressed();
	}

	public void onDestroy() {
		mSDKWrapper.onDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		mSDKWrapper.onConfigurationChanged(newConfig);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		mSDKWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns whatever the wrapper decides; the base wrapper answers true here, while its
		// touch and key dispatchers answer false.
		return mSDKWrapper.onActivityResult(requestCode, resultCode, data);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mSDKWrapper.onRestoreInstanceState(savedInstanceState);
	}

	public void onSaveInstanceState(Bundle outState) {
		mSDKWrapper.onSaveInstanceState(outState);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return mSDKWrapper.dispatchTouchEvent(ev);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return mSDKWrapper.dispatchKeyEvent(event);
	}

	/*******************************************************************
     * 关于我们 （相关渠道）
     */
	// 显示用户协议
	public void showAgreement(String agreementType) {
		mSDKWrapper.showAgreement(agreementType);
	}

	// 评价
	public void evaluation1() {
		mSDKWrapper.evaluation1();
	}

	// 显示中心客服
	public void showCustomerService() {
		mSDKWrapper.showCustomerService();
	}

	// 显示用户信息
	public void showUserCenter() {
		mSDKWrapper.showUserCenter();
	}

	// 绑定FB
	public void bindFB(final int func) {
		mSDKWrapper.bindFB(func);
	}

	public void getCpChannelID(int func) {
		mSDKWrapper.getCpChannelID(func);
	}

	public void authName(int showFlag, int authNameHandler) {
		mSDKWrapper.authName(showFlag, authNameHandler);
	}

	// Sdk接口
	public void initSDK(final int func) {
		// The Lua callback is registered on the calling thread before init is posted, so a result
		// reported during init already finds it.
		mSDKWrapper.setInitHandler(func);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mSDKWrapper.init();
			}
		});
	}

	public void login(final int func, final int redPacketID) {
		// Stores the login callback in the wrapper, which releases any earlier one, before login
		// runs on the UI thread.
		setLoginHandler(func);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mSDKWrapper.login();
			}
		});
	}

	public void logout() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mSDKWrapper.logout();
			}
		});
	}

	public void switchAccount(final int func) {

		// Only registers the callback; it is used when the wrapper's onSwitchAccountResult runs.
		setSwitchAccountHandler(func);
	}

	public void exit(final int func) {
		// The base wrapper's exit builds a dialog on the activity, which is why it is posted to
		// the UI thread.
		setExitHandler(func);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mSDKWrapper.exit();
			}
		});
	}

	public void pay(final String strUserInfo, final String strOrderInfo, final int func) {
		setPayHandler(func);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mSDKWrapper.pay(strUserInfo, strOrderInfo);
			}
		});
	}

	public void finish() {
		mSDKWrapper.finish();
	}

	public String getChannelName() {
		return mSDKWrapper.getChannelName();
	}

	public void setGameRoleInfo(final String strJsonContent) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mSDKWrapper.setGameRoleInfo(strJsonContent);
			}
		});
	}

	public void setInitHandler(final int initHandler) {
		mSDKWrapper.setInitHandler(initHandler);
	}

	public void setLoginHandler(final int loginHandler) {
		mSDKWrapper.setLoginHandler(loginHandler);
	}

	public void setLogoutHandler(final int logoutHandler) {
		mSDKWrapper.setLogoutHandler(logoutHandler);
	}

	public void setSwitchAccountHandler(final int switchHandler) {
		mSDKWrapper.setSwitchAccountHandler(switchHandler);
	}

	public void setExitHandler(final int exitHandler) {
		mSDKWrapper.setExitHandler(exitHandler);
	}

	public void setPayHandler(final int payHandler) {
		mSDKWrapper.setPayHandler(payHandler);
	}

	// 统计得到的数据
	public void setThinkingData(String contents) {
		mSDKWrapper.setThinkingData(contents);
	}

	public void saveToImg(String info) {
		// Goes to the file helper with the activity, not through the wrapper.
		FileUtil.saveImageToGallery(mActivity, info);
	}

	public void gotoForum() {
		mSDKWrapper.gotoForum();
	}

	public void gotoWeChat(String account) {
		try {
			// getLaunchIntentForPackage yields null when the package is absent; any exception from
			// launching is caught and shown as a short toast instead.
			Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
			mActivity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mActivity, "not install wechat", Toast.LENGTH_SHORT).show();
		}

	}

	public void gotoQQ(String qq) {
		// Walks every installed package and sets the flag when a name matches the one launched
		// below; a null list counts as not installed.
		List<PackageInfo> packageInfos = mActivity.getPackageManager().getInstalledPackages(0);
		boolean install_qq = false;
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String pkName = packageInfos.get(i).packageName;
				if (pkName.equals("com.tencent.mobileqq")) {
					install_qq = true;
				}
			}
		}

		if (install_qq) {
			Intent it = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
			mActivity.startActivity(it);
		} else {
			Toast.makeText(mActivity, "not install qq", Toast.LENGTH_SHORT).show();
		}
	}

	public void getLanguage() {
		Locale systemLocale = null;
		// Before API 24 only the single default locale is read; from API 24 the first entry of the
		// preferred locale list is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			systemLocale = Locale.getDefault();
		else {
			LocaleList localeList = LocaleList.getDefault();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < localeList.size(); i++) {
				Locale locale = localeList.get(i);
				sb.append(locale);
				sb.append(",");
			}
			systemLocale = localeList.get(0);
		}
		// Only logs the language code to standard output, so a zh_CN locale prints "language is
		// zh"; nothing is returned to the caller.
		System.out.println("language is " + systemLocale.getLanguage());
	}

}
