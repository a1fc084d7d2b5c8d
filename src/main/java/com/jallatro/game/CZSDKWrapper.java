/*
 * Bridges the game's Lua calls to the channel SDK and reports every outcome back to Lua. Requests
 * such as init, login, pay and role data go out through ElritraCenterSDK. Results arrive as
 * IElritraSDKListener callbacks on this object, which onCreate registers with ElritraZzSDK.
 * onResult turns numeric codes into init, login or pay answers, and uses the inherited mIsIniting,
 * mIsInited and mIsLogined flags to decide which request an ambiguous code belongs to.
 * onLoginResult adds the user name stored by an earlier code 4. onCreate must run before any
 * request so that the listener is in place when results come back.
 */
package com.jallatro.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.elritra.elritra.sdk.ElritraZzSDK;
import com.elritra.elritra.sdk.bean.ElritraPayParamsBean;
import com.elritra.elritra.sdk.bean.UserExtraBean;
import com.elritra.elritra.sdk.inter.IElritraSDKListener;
import com.elritra.elritra.sdk.verify.CHSYSParams;
import com.elritra.fuses.sdk.ElritraCenterSDK;
import com.synovia.sys.sdk.viewlibs.CertificationDialog;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel's SDKWrapper. Calls go to the fuses ElritraCenterSDK, and its results come back
 * through ElritraZzSDK to the listener methods below, which hand them to Lua.
 */
public class CZSDKWrapper extends SDKWrapper implements IElritraSDKListener {

	/**
	 * Log tag; ChannelTest reads the onResult lines logged under it to check role data uploads.
	 */
	private static final String TAG = "CZSDKWrapper";

	@Override
	public void onCreate(AppActivity activity) {
		super.onCreate(activity);
		// The base class is set up first, then the SDK gets this object as its listener, so
		// results from every later call have somewhere to go.
		ElritraZzSDK.getInstance().init(activity, this);
	}

	@Override
	public void onResume() {
		ElritraZzSDK.getInstance().onResume();
	}

	@Override
	public void onStop() {
		ElritraZzSDK.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		ElritraZzSDK.getInstance().onDestroy();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ElritraZzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		// Always reports the result as handled, whatever the SDK did with it.
		return true;
	}

	@Override
	public void init() {
		// Set before initSDK so that a code 2 arriving while init runs is taken as an init
		// failure, not a pay failure.
		mIsIniting = true;
		ElritraCenterSDK.getInstance().initSDK(new CHSYSParams(mActivity));
	}

	@Override
	public void login() {
		ElritraCenterSDK.getInstance().login();
	}

	@Override
	public void logout() {
		ElritraCenterSDK.getInstance().logout();
	}

	@Override
	public void exit() {
		ElritraCenterSDK.getInstance().exitSDK();
	}

	@Override
	public String getChannelName() {
		// ChannelTest expects Lua's getChannel handler to receive exactly this string.
		return "elritra";
	}

	/**
	 * strUserInfo keys: roleId, roleName, serverId, serverName. strOrderInfo keys: orderId,
	 * productId, productName, productDesc, price, extension.
	 */
	@Override
	public void pay(String strUserInfo, String strOrderInfo) {
		try {
			// Malformed JSON in either argument, a missing orderId, or a missing or non-numeric
			// price throws, and the catch answers the pay handler with fail and the parser's
			// message.
			JSONObject user = new JSONObject(strUserInfo);
			JSONObject order = new JSONObject(strOrderInfo);
			ElritraPayParamsBean bean = new ElritraPayParamsBean();
			// optString yields an empty string for an absent key, so these fields never fail the
			// order.
			bean.setRoleId(user.optString("roleId"));
			bean.setRoleName(user.optString("roleName"));
			bean.setServerId(user.optString("serverId"));
			bean.setServerName(user.optString("serverName"));
			bean.setOrderID(order.getString("orderId"));
			bean.setProductId(order.optString("productId"));
			bean.setProductName(order.optString("productName"));
			bean.setProductDesc(order.optString("productDesc"));
			bean.setPrice(order.getInt("price"));
			// Unlike the other fields, an absent extension stays null; ChannelTest's ORDER has no
			// extension key, so its bean carries null here.
			bean.setExtension(order.optString("extension", null));
			ElritraCenterSDK.getInstance().pay(bean);
		} catch (JSONException e) {
			// Failure is reported at once and no request reaches the SDK.
			onPayResult("fail", e.getMessage(), "", "");
		}
	}

	/**
	 * Keys: dataType, serverId, serverName, roleId, roleName, roleLevel, roleVip, roleCTime,
	 * moneyNum, gameName, roleGameName, others.
	 */
	@Override
	public void setGameRoleInfo(String strJsonContent) {
		try {
			// Only malformed JSON fails, because every field is read with optString. Absent keys
			// become empty strings, and values such as a non-numeric level are passed on for the
			// SDK to judge.
			JSONObject role = new JSONObject(strJsonContent);
			UserExtraBean bean = new UserExtraBean();
			bean.setDataType(role.optString("dataType"));
			bean.setServerID(role.optString("serverId"));
			bean.setServerName(role.optString("serverName"));
			bean.setRoleID(role.optString("roleId"));
			bean.setRoleName(role.optString("roleName"));
			bean.setRoleLevel(role.optString("roleLevel"));
			bean.setRoleVIP(role.optString("roleVip"));
			bean.setMroleCTime(role.optString("roleCTime"));
			bean.setMoneyNum(role.optString("moneyNum"));
			bean.setGameName(role.optString("gameName"));
			bean.setRoleGameName(role.optString("roleGameName"));
			bean.setOthers(role.optString("others"));
			ElritraCenterSDK.getInstance().submitExtraData(bean);
		} catch (JSONException e) {
			// Lua hears nothing on this path; the error is only logged.
			Log.e(TAG, "setGameRoleInfo: " + e.getMessage());
		}
	}

	/**
	 * Opens the channel's real-name dialog. It can only be closed by a successful verification,
	 * which Lua then hears.
	 */
	@Override
	public void authName(int showFlag, final int authNameHandler) {
		// Android views must be created on the UI thread, so the dialog is built and shown there.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				CertificationDialog dialog = new CertificationDialog(mActivity);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						// Lua functions run on the GL thread, so the answer is posted there;
						// authNameHandler is final so that the inner runnables can capture it.
						mActivity.runOnGLThread(new Runnable() {
							public void run() {
								try {
									JSONObject jsonobj = new JSONObject();
									// Every dismissal is reported as success, with an empty
									// message and trace.
									jsonobj.put("result", "success");
									jsonobj.put("message", "");
									jsonobj.put("trace", "");
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(authNameHandler, jsonobj.toString());
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						});
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * The outcome goes into the inherited fields first, so they hold it even when
	 * checkAndRequestPermission returns false and onInitResult is skipped here.
	 */
	private void onInitFinished(String result, String message) {
		mInitResult = result;
		mInitMessage = message;
		mInitTrace = "";
		if (checkAndRequestPermission()) {
			onInitResult(mInitResult, mInitMessage, mInitTrace);
		}
	}

	@Override
	public void onResult(int code, String msg) {
		// Codes: 1 init success, 2 as commented below, 4 user name, 5 login failure, 0 login or
		// pay failure, 10 and 11 pay success and failure. Anything else, such as 25 and 26 for
		// role data, is only logged.
		switch (code) {
		case 1:
			onInitFinished("success", msg);
			break;
		case 2:
			// Code 2 is an init failure while an init is running or has never reported, and
			// otherwise a pay before login.
			if (mIsIniting || !mIsInited) {
				onInitFinished("fail", msg);
			} else {
				onPayResult("fail", msg, "", "");
			}
			break;
		case 4:
			// Kept for the token answer in onLoginResult. If the token comes first, the info
			// carries whatever name was stored before.
			mUserName = msg;
			break;
		case 5:
			onLoginResult("fail", msg, "", "");
			break;
		case 0:
			// Code 0 has no meaning of its own: once signed in it fails a pay, otherwise it fails
			// a login.
			if (mIsLogined) {
				onPayResult("fail", msg, "", "");
			} else {
				onLoginResult("fail", msg, "", "");
			}
			break;
		case 10:
			onPayResult("success", msg, "", "");
			break;
		case 11:
			onPayResult("fail", msg, "", "");
			break;
		default:
			// ChannelTest matches these lines exactly, for example onResult 25 followed by the
			// SDK's message.
			Log.i(TAG, "onResult " + code + ": " + msg);
			break;
		}
	}

	@Override
	public void onLoginResult(String token) {
		// Set before answering, so any code 0 from now on is taken as a pay failure.
		mIsLogined = true;
		try {
			JSONObject info = new JSONObject();
			info.put("token", token);
			// Example: code 4 with message u1, then token t, gives info with token t and userName
			// u1.
			info.put("userName", mUserName);
			onLoginResult("success", "", "", info.toString());
		} catch (JSONException e) {
			onLoginResult("fail", e.getMessage(), "", "");
		}
	}

	@Override
	public void onLogout() {
		// Cleared so that a later code 0 counts as a login failure again.
		mIsLogined = false;
		onLogoutResult("success", "", "");
	}

	@Override
	public void onSwitchAccount() {
		onSwitchAccountResult("success", "", "", "");
	}

	@Override
	public void onAffirmQuit() {
		// Both quit callbacks answer the same exit handler: success here, cancel below, which
		// ChannelTest checks.
		onExitResult("success", "", "");
	}

	@Override
	public void onCancelQuit() {
		onExitResult("cancel", "", "");
	}
}
