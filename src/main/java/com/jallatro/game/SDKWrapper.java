/*
 * Base class for a channel's SDK bridge: it keeps the Lua callbacks and flow state that SDKManager
 * forwards to, and turns SDK results back into calls into Lua. Subclasses must supply init, login,
 * logout, pay, getChannelName and setGameRoleInfo; the other hooks have empty or simple defaults
 * they may override. Each callback is an integer Lua function reference, retained by its setter
 * and released when replaced. The on...Result methods log, then post to the GL thread a JSON
 * string with result, message, trace and, where given, parsed info, calling the stored function
 * only if one is set when the task runs.
 */
package com.jallatro.game;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKWrapper {

	/**
	 * Base request code for permission requests; checkAndRequestPermission adds the number of
	 * earlier requests to it, and onRequestPermissionsResult reacts only to this exact value of
	 * 9527.
	 */
	protected final static int CODE_FOR_WRITE_PERMISSION = 9527;

	/**
	 * Lua function references kept by the setters below; 0 means none is held, and the result
	 * methods skip the call into Lua in that case.
	 */
	protected int mInitHandler = 0;

	protected int mLoginHandler = 0;

	protected int mLogoutHandler = 0;

	protected int mSwitchAccountHandler = 0;

	protected int mExitHandler = 0;

	protected int mPayHandler = 0;

	protected int mLastLevel = 0;

	protected int mRequestPermissionsCount = 0;

	protected String mLoginUID = "";

	/**
	 * Init result parts that onRequestPermissionsResult replays through onInitResult once the
	 * needed permissions are granted.
	 */
	protected String mInitResult = "";

	protected String mInitMessage = "";

	protected String mInitTrace = "";

	protected String mOppoSource = "";

	protected String mUserName = "";

	protected String mLastLoginedInfo = "";

	protected String mLastRoleInfo = "";

	protected boolean mIsLogined = false;

	protected boolean mIsLogouted = false;

	protected boolean mIsIniting = false;

	protected boolean mIsInited = false;

	protected AppActivity mActivity = null;

	SDKWrapper() {
	}

	public void onCreate(AppActivity activity) {
		mActivity = activity;
	}

	public void onNewIntent(Intent intent) {

	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void onStart() {

	}

	public void onStop() {

	}

	public void onRestart() {

	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}

	public void onBackPressed() {

	}

	public void onDestroy() {

	}

	public void onConfigurationChanged(Configuration newConfig) {

	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Any other request code is ignored, including the 9527-plus-count codes of later
		// requests.
		if (requestCode != CODE_FOR_WRITE_PERMISSION) {
			return;
		}

		boolean allGranted = true;
		// grantResults lines up with permissions by index. A denied READ_PHONE_NUMBERS does not
		// block entry; any other denial does. If both arrays are empty, as when the request is
		// cancelled, allGranted stays true.
		for (int k = 0; k < permissions.length; k++) {
			if (permissions[k].equals(Manifest.permission.READ_PHONE_NUMBERS))
				continue;
			if (grantResults[k] != PackageManager.PERMISSION_GRANTED) {
				allGranted = false;
				break;
			}
		}
		if (allGranted) {
			// Replays the stored init result so the game continues as if init had just finished.
			onInitResult(mInitResult, mInitMessage, mInitTrace);
		} else {
			// The dialog cannot be cancelled, so the only way out is its button, which calls
			// PlatformHandler.exit.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("系统提示").setMessage("游戏缺少必要的权限，无法正常进入游戏，点击确定退出游戏.").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PlatformHandler.exit();
				}
			}).setCancelable(false).show();
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// By default the result counts as handled; SDKManager returns this value to its caller
		// unchanged.
		return true;
	}

	public void onSaveInstanceState(Bundle outState) {

	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return false;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	/*******************************************************************
	 * 关于我们 （相关渠道）
	 */
	// 用户协议
	public void showAgreement(String agreementType) {

	}

	// 评价
	public void evaluation1() {

	}

	// 显示中心客服
	public void showCustomerService() {

	}

	// 显示个人中心
	public void showUserCenter() {

	}

	// 绑定FB
	public void bindFB(final int func) {

	}

	public void gotoForum() {

	}

	public void getCpChannelID(int func) {

	}

	public void authName(int showFlag, int authNameHandler) {

	}

	// 初始化接口
	public abstract void init();

	// 登陆接口
	public abstract void login();

	// 登出接口
	public abstract void logout();

	// 支付接口
	public abstract void pay(String strUserInfo, String strOrderInfo);

	public void finish() {

	}

	public abstract String getChannelName();

	public void exit() {
		// Default exit confirmation built on the activity: the positive button only closes the
		// dialog and the game keeps running, the neutral button calls PlatformHandler.exit, and
		// back also just closes it because it is cancelable. mExitHandler is not called here.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		// 设置对话框标题
		builder.setTitle("退出确认");
		// 设置对话框提示
		builder.setMessage("现在还早，要不要再玩一会？");
		// 设置对话框按钮是否可以取消
		builder.setCancelable(true);
		// 设置对话框积极地按钮
		builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		// 设置对话框中立的按钮
		builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				PlatformHandler.exit();
			}
		});
	
		// 显示对话框提示
		builder.show();
	}

	public abstract void setGameRoleInfo(String strJsonContent);

	public void setInitHandler(final int initHandler) {
		// Releases the previous reference before storing and retaining the new one, so a slot
		// never keeps an old function alive; the other setters below follow the same pattern.
		final int oldHandler = mInitHandler;
		if (oldHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(oldHandler);
		}
		mInitHandler = initHandler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(initHandler);
	}

	public void setLoginHandler(final int loginHandler) {
		final int oldHandler = this.mLoginHandler;
		if (oldHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(oldHandler);
		}
		this.mLoginHandler = loginHandler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(loginHandler);
	}

	public void setLogoutHandler(final int logoutHandler) {
		final int oldHandler = this.mLogoutHandler;
		if (oldHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(oldHandler);
		}
		this.mLogoutHandler = logoutHandler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(logoutHandler);
	}

	public void setSwitchAccountHandler(final int switchAccountHandler) {
		final int oldHandler = this.mSwitchAccountHandler;
		if (oldHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(oldHandler);
		}
		this.mSwitchAccountHandler = switchAccountHandler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(switchAccountHandler);
	}

	public void setExitHandler(final int exitHandler) {
		final int oldHandler = this.mExitHandler;
		if (oldHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(oldHandler);
		}
		this.mExitHandler = exitHandler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(exitHandler);
	}

	public void setPayHandler(final int payHandler) {
		final int oldHandler = this.mPayHandler;
		if (oldHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(oldHandler);
		}
		this.mPayHandler = payHandler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(payHandler);
	}

	public void setThinkingData(String contents) {

	}

	public boolean checkAndRequestPermission() {
		// Runtime permissions exist from API 23; below that the method returns true at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			Vector<String> requestPermission = new Vector<String>();
			// The array is sized from the vector and copied from it. A non-empty vector triggers a
			// request coded 9527 plus the count of earlier requests, so 9527 and then 9528, and
			// returns false; an empty one returns true.
			String[] requestPermissionsArray = new String[requestPermission.size()];
			for (int i = 0; i < requestPermission.size(); i++) {
				requestPermissionsArray[i] = requestPermission.get(i);
			}
			if (requestPermission.size() > 0) {
				mActivity.requestPermissions(requestPermissionsArray, mRequestPermissionsCount + CODE_FOR_WRITE_PERMISSION);
				mRequestPermissionsCount++;
				return false;
			}
		}
		return true;
	}

	public void onInitResult(final String result, final String message, final String trace) {
		// Marks init finished whatever the outcome.
		mIsIniting = false;
		mIsInited = true;
		Log.e("SDKManager", "onInitResult -- result: " + result +
				"  message: " + message +
				"  trace: " + trace + "_____" + mInitHandler);

		// result must not be null. On fail, a dialog is shown on the UI thread; its button only
		// closes it, and the Lua callback below still receives the fail result.
		if (result.equals("fail")) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					new AlertDialog.Builder(mActivity).setTitle("初始化").setMessage("游戏初始化失败！").setPositiveButton("重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					}).show();
				}
			});
		}
		// Without a callback, nothing is posted to the GL thread.
		if (mInitHandler == 0)
			return;

		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				// Checked again on the GL thread because the posted task runs later than this
				// method.
				if (mInitHandler != 0) {
					try {
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("result", result);
						jsonobj.put("message", message);
						jsonobj.put("trace", trace);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInitHandler, jsonobj.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}

	public void onLoginResult(final String result, final String message, final String trace, final String info) {
		Log.e("SDKManager", "onLoginResult -- result: " + result +
				"  message: " + message +
				"  trace: " + trace +
				"  info: " + info +
				"_____" + mLoginHandler);

		// Only a success keeps the raw info text.
		if (result.equals("success"))
			mLastLoginedInfo = info;

		mActivity.runOnGLThread(new Runnable() {
			public void run() {

				if (mLoginHandler != 0) {
					try {
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("result", result);
						// info must be empty or the text of a JSON object; other text makes the
						// JSONObject constructor throw, the exception is printed and Lua is not
						// called. For example, result success with info {"uid":"7"} reaches Lua as
						// one JSON string with keys result, info as a nested object, message and
						// trace.
						if (!info.equals(""))
							jsonobj.put("info", new JSONObject(info));
						jsonobj.put("message", message);
						jsonobj.put("trace", trace);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLoginHandler, jsonobj.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}
		});
	}

	public void onLogoutResult(final String result, final String message, final String trace) {
		Log.e("SDKManager", "onLogoutResult -- result: " + result +
				"  message: " + message +
				"  trace: " + trace + "_____" + mLogoutHandler);

		// Unlike onInitResult, the task is posted even with no handler set; the check happens only
		// on the GL thread.
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if (mLogoutHandler != 0) {
					try {
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("result", result);
						jsonobj.put("message", message);
						jsonobj.put("trace", trace);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLogoutHandler, jsonobj.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}
		});
	}

	public void onSwitchAccountResult(final String result, final String message, final String trace, final String info) {
		Log.e("SDKManager", "onSwitchAccountResult -- result: " + result +
				"  message: " + message +
				"  trace: " + trace +
				"  info: " + info +
				"_____" + mSwitchAccountHandler);

		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if (mSwitchAccountHandler != 0) {
					try {
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("result", result);
						// Same info rule as onLoginResult, but nothing is remembered on success.
						if (!info.equals(""))
							jsonobj.put("info", new JSONObject(info));
						jsonobj.put("message", message);
						jsonobj.put("trace", trace);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mSwitchAccountHandler, jsonobj.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}

	public void onExitResult(final String result, final String message, final String trace) {
		Log.e("SDKManager", "onExitResult -- result: " + result +
				"  message: " + message +
				"  trace: " + trace + "_____" + mExitHandler);

		// A failed exit is only logged; Lua hears about exit only for any other result.
		if (result.equals("fail")) {
			return;
		}
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if (mExitHandler != 0) {
					try {
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("result", result);
						jsonobj.put("message", message);
						jsonobj.put("trace", trace);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mExitHandler, jsonobj.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}

	public void onPayResult(final String result, final String message, final String trace, final String info) {
		Log.e("SDKManager", "onPayResult -- result: " + result +
				"  message: " + message +
				"  trace: " + trace +
				"  info: " + info + "_____" + mPayHandler);

		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if (mPayHandler != 0) {
					try {
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("result", result);
						// Same info rule as onLoginResult; the exact string sent to Lua is also
						// logged first.
						if (!info.equals(""))
							jsonobj.put("info", new JSONObject(info));
						jsonobj.put("message", message);
						jsonobj.put("trace", trace);
						Log.e("SDKManager", jsonobj.toString());
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mPayHandler, jsonobj.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}
}
