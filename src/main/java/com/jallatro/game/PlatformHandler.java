/*
 * Exposes static entry points that the Lua side of a Cocos2d-x game calls, and answers through Lua
 * function handles (the int nCallback arguments) passed to Cocos2dxLuaJavaBridge. Most account,
 * payment, sharing and UI calls go straight to the SDKManager singleton. Push, share-to-moments,
 * QR code, analytics and invite calls are routed by handler name through PluginManager. Device
 * queries such as the hashed device id, phone number, Wi-Fi state, language and app name are
 * answered directly from Android services via AppActivity.mInstance, which must already be set.
 * Voice clips go through the RecordControl singleton, and setPackStoragePath must run before
 * startRecord to fix the output folder.
 */
package com.jallatro.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jallatro.game.util.HttpUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHandler {
	
	/**
	 * Folder prefix for recordings. It is joined to the file name with no separator added, so it
	 * should end in one: "/sdcard/pack/" gives "/sdcard/pack/lastRecord.caf". It stays empty until
	 * setPackStoragePath is called.
	 */
	private static String mPackStorage = "";
	
	public PlatformHandler(Activity activity){}
	
	public static void onAccountRegistered(final String strContent) {
	}	
	public static void onAccountLogined(final String strContent) {
	}	
	public static void onProfileModified(final String strContent) {
	}	
	public static void onPaymentStarted(final String strOrderID, final String strItemCode, final String strItemName, final int nCost) {
	}
	public static void onPaymentSuccess(final String strOrderID, final String strItemCode, final String strItemName, final int nCost) {
	}

	/**
	 * Flattens the JSON object in strParameter into a key-to-string map. Malformed JSON is only
	 * printed.
	 */
	public static void onCustomEvent(final String strEventID, final String strParameter) {
		Map dataMap = new HashMap<String,String>();
		try {
			JSONObject jsonObj = new JSONObject(strParameter);
			for (Iterator<String> iter = jsonObj.keys(); iter.hasNext();) {
				String key = iter.next();
				String value = jsonObj.getString(key);
				dataMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void authName(int nUserID, final  int nCallback) {
		String Tag = "PlatformHandler";
		Log.e(Tag,"authName:"+nCallback);
		SDKManager.getInstance().authName(nUserID,nCallback);
	}
	public static void askExitGame(final int nCallback) {
		String Tag = "PlatformHandler";
		Log.e(Tag,"askExitGame:"+nCallback);
		SDKManager.getInstance().exit(nCallback);
	}

	public static void initSDK(final int nCallback) {
		String Tag = "PlatformHandler";
		Log.e(Tag,"initSDK:"+nCallback);
		SDKManager.getInstance().initSDK(nCallback);
	}
	
	public static void setLogoutListener(final int nCallback) {
		String Tag = "PlatformHandler";
		Log.e(Tag,"setLogoutListener:"+nCallback);
		SDKManager.getInstance().setLogoutHandler(nCallback);
	}

	public static void setSwitchAccountListener(final int nCallback) {
		String Tag = "PlatformHandler";
		Log.e(Tag,"setSwitchAccountListener:"+nCallback);
		SDKManager.getInstance().setSwitchAccountHandler(nCallback);
	}

	
	public static void login(final int nCallback, final int nRedPacketID) {
		String Tag = "PlatformHandler";
		Log.e(Tag,"login:"+nCallback);
		SDKManager.getInstance().login(nCallback,nRedPacketID);
	}

	/**
	 * Same as the two-argument login, with -1 as the red packet id when the caller gives none.
	 */
	public static void login(final int nCallback) {
		String Tag = "PlatformHandler";
		Log.e(Tag,"login:"+nCallback);
		SDKManager.getInstance().login(nCallback,-1);
	}
	
	public static void switchAccount(final int nCallback) {
		SDKManager.getInstance().switchAccount(nCallback);
	}
	
	public static void logout() {
		String Tag = "PlatformHandler";
		Log.e(Tag,"logout:");
		SDKManager.getInstance().logout();
	}
	
	public static void pay(final String strJsonUserInfo, final String strJsonPayInfo, final int nCallback)
	{
		String Tag = "PlatformHandler";
		Log.e(Tag,"pay:"+nCallback);
		SDKManager.getInstance().pay(strJsonUserInfo,strJsonPayInfo,nCallback);
	}

	public static void setRoleData(final String strJsonContent) {
		String Tag = "PlatformHandler";
		Log.e(Tag,"setRoleData:"+strJsonContent);
		SDKManager.getInstance().setGameRoleInfo(strJsonContent);
	}
	
	/**
	 * Hands the hashed id from getUniqueId to the Lua callback.
	 */
	public static void getDeviceID(final int nCallback) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback,getUniqueId(AppActivity.mInstance));
	}
	
	/**
	 * Joins the Settings.Secure ANDROID_ID with Build.SERIAL and hashes the result to 32 hex
	 * digits, so the id has a fixed length whatever the inputs. If MD5 is unavailable, the raw
	 * joined string is returned instead.
	 */
	public static String getUniqueId(Context context) {
		String androidId = android.provider.Settings.Secure.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		String serial = Build.SERIAL;
		String uniqueId = androidId + serial;

		String result;
		try {
			result = toMD5(uniqueId);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = uniqueId;
		}
		return result;
	}
	
	/**
	 * Hex-encodes the MD5 digest of text's bytes in the platform default charset. Each of the 16
	 * digest bytes becomes two lowercase hex digits, giving 32 characters.
	 */
	private static String toMD5(String text) throws NoSuchAlgorithmException {
		// 获取摘要器 MessageDigest
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		// 通过摘要器对字符串的二进制字节数组进行hash计算
		byte[] digest = messageDigest.digest(text.getBytes());
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < digest.length; i++) {
			// 循环每个字符 将计算结果转化为正整数;
			int digestInt = digest[i] & 0xff;
			// 将10进制转化为较短的16进制
			String hexString = Integer.toHexString(digestInt);
			// 转化结果如果是个位数会省略0,因此判断并补0
			if (hexString.length() < 2) {
				// Example: byte 0x0a masks to 10, toHexString gives "a", and this padding makes it
				// "0a". Byte -1 masks to 255 and gives "ff".
				sb.append(0);
			}
			// 将循环结果添加到缓冲区
			sb.append(hexString);
		}
		// 返回整个结果
		return sb.toString();
	}
	/**
	 * Reports this device's own phone number to Lua, or the text "unknowed" when none is found.
	 * The SIM line number is preferred; the user's profile contact is the fallback.
	 */
	public static void getPhoneNum(final int nCallback) {
		String strPhone = "unknowed";
		String strLine1Num = null;
		TelephonyManager tm = (TelephonyManager) AppActivity.mInstance.getSystemService(Context.TELEPHONY_SERVICE);

		// READ_PHONE_NUMBERS exists from API 26; below that READ_PHONE_STATE stands in its place.
		String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CONTACTS};
		// 检查权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Every listed permission must be granted on Android 6.0 and later. The first missing
			// one sends "unknowed" and returns before the TelephonyManager is read.
			for (int i = 0; i < permissions.length; i++) {
				if (AppActivity.mInstance.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback, strPhone);
					return;
				}
			}
		}
		strLine1Num = tm.getLine1Number();

		// A missing line number, or one shorter than 5 characters, is treated as absent, and the
		// profile is queried instead.
		if(strLine1Num == null||strLine1Num.equals("")||strLine1Num.length()<5)
		{
			// Column 4 repeats NUMBER from index 0. The read below depends on that index, so
			// reordering this array changes which value is returned.
			String[] queryFields = new String[]{
					CommonDataKinds.Phone.NUMBER, 
					CommonDataKinds.Phone.IS_PRIMARY,
					CommonDataKinds.Phone.LABEL, 
					CommonDataKinds.Phone.TYPE,
					CommonDataKinds.Phone.NUMBER, 
					CommonDataKinds.Photo.IS_PRIMARY,
					CommonDataKinds.Photo.PHOTO_URI,
					ContactsContract.Contacts.Data.MIMETYPE,
			};
		
			// Keeps only phone-number data rows of the profile, sorted so primary numbers come
			// first.
			String where = ContactsContract.Contacts.Data.MIMETYPE + "=?";
			String[] whereParameters = new String[] { CommonDataKinds.Phone.CONTENT_ITEM_TYPE };
			
			Cursor cursor = AppActivity.mInstance.getContentResolver().query(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
							queryFields,
							where, 
						   whereParameters, 
						   CommonDataKinds.Phone.IS_PRIMARY + " DESC");
			// A null cursor or an empty result leaves strPhone as "unknowed".
			if(null != cursor) {
				if(cursor.moveToNext())
				{
					// Column 4 is the second CommonDataKinds.Phone.NUMBER in queryFields. Only the
					// first row is read: primary rows come first.
					strPhone = cursor.getString(4); // 本号码
				}
				
				cursor.close();
			}
		}
		else
		{
			strPhone = strLine1Num;
		}
		
		// The same length check covers both sources. A profile number such as "123" also becomes
		// "unknowed", while "12345" passes.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback,(!strPhone.equals("") && strPhone.length() >= 5) ? strPhone : "unknowed");
	}

	public static void addPushNotification(final int nTimeStamp, final String strTitle, final String strContent, final int nToLinkContent)
	{
    }

	public static void addPushNotification2(final int nTimeStamp, final String strTitle, final String strContent, final int nToLinkContent ,final int years,final int months,final int days,final String strType,final String strValue)
	{
		// Only type, content, title and link flag are forwarded, in that order, to the "JPush"
		// handler's "localPush". The timestamp and date arguments are not passed on.
		Vector paramList = new Vector();
		paramList.add(strType);
		paramList.add(strContent);
		paramList.add(strTitle);
		paramList.add(nToLinkContent);
		PluginManager.getInstance().executePluginMethod("JPush", "localPush", paramList);

    }

	public static void getChannel(int nCallback)
	{
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback, SDKManager.getInstance().getChannelName());
	}
	
	/**
	 * Sends "Yes" when the Wi-Fi network reports connected and "No" otherwise. Mobile data does
	 * not count.
	 */
	public static void checkWifiConnected(final int nCallback) {
		ConnectivityManager connectivityManager = (ConnectivityManager)AppActivity.mInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		String strCallbackParam = "No";
		
		if(activeNetInfo.isConnected())
			strCallbackParam = "Yes";
		
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback, strCallbackParam);
	}
	
	/**
	 * A "target" of "qq" calls gotoQQ and any other value calls gotoWeChat, each with an empty
	 * argument. Bad JSON or a missing "target" is printed and nothing opens.
	 */
	public static void shareTo(String strShareInfo) {
		
		try {
			
			JSONObject jsonMsg = new JSONObject(strShareInfo);
			String strTarget = jsonMsg.getString("target");
			if (strTarget.equals("qq")) {
				SDKManager.getInstance().gotoQQ("");
			} else {
				SDKManager.getInstance().gotoWeChat("");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads "url" from the JSON for SDKManager.saveToImg. A missing key is printed and nothing is
	 * saved.
	 */
	public static void saveToImg(String strShareInfo) {

		try {

			JSONObject jsonMsg = new JSONObject(strShareInfo);
			String url = jsonMsg.getString("url");
			SDKManager.getInstance().saveToImg(url);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


    /**
     * Type "custom" sends the JSON "url" to gotoWeChat when target is "wechat" and to gotoQQ for
     * any other target. Every other type asks the "WechatShare" handler to share to moments with
     * "" and "moment". "target" is read before the type check, so JSON without it fails with a
     * printed JSONException even for non-custom shares.
     */
    public static void share(String strShareInfo) {
        
        Vector paramList = new Vector();
		try {
			
			JSONObject jsonMsg = new JSONObject(strShareInfo);
			String strType = jsonMsg.getString("type");
			String strTarget = jsonMsg.getString("target");
            if(strType.equals("custom")) {
                if (strTarget.equals("wechat")) {
                    String url = jsonMsg.getString("url");
                    SDKManager.getInstance().gotoWeChat(url);

                } else {
                    String url = jsonMsg.getString("url");
                    SDKManager.getInstance().gotoQQ(url);
                }
			}
			else {
                paramList.add("");
                paramList.add("moment");
				PluginManager.getInstance().executePluginMethod("WechatShare", "shareToMomment", paramList);

			}
			
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	public static void setThinkingData(String strInfo){
		SDKManager.getInstance().setThinkingData(strInfo);
	}

	/**
	 * Passes the handler name and info list unchanged to the "Talking" handler.
	 */
	public static void onCollectTalkingDataInfo(final String strHandlerName, final String strInfoList) {
		Vector paramList = new Vector();
		paramList.add(strHandlerName);
		paramList.add(strInfoList);
		PluginManager.getInstance().executePluginMethod("Talking", "onCollectTalkingDataInfo", paramList);
	}
	
	/**
	 * The process is killed right after finish(), so later activity callbacks may not get to run.
	 */
	public static void exit() {

		AppActivity.mInstance.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Starts this package's launch activity with FLAG_ACTIVITY_CLEAR_TOP, finishes the current
	 * one, then ends the VM with System.exit(0).
	 */
	public static void restart() {
		Intent it = AppActivity.mInstance.getPackageManager().getLaunchIntentForPackage(AppActivity.mInstance.getPackageName());
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AppActivity.mInstance.startActivity(it);
		AppActivity.mInstance.finish();
		System.exit(0);		
	}
	
	public static void setPackStoragePath(final String strPackStorage) {
		mPackStorage = strPackStorage;
	}
	
	/**
	 * Frees any player and recorder first, since RecordControl.startRecord does nothing while a
	 * recorder exists. Each recording overwrites the same lastRecord.caf under mPackStorage.
	 */
	public static void startRecord() {
		RecordControl.getInstance().releaseAll();
		String strFileName = mPackStorage + "lastRecord.caf";
		RecordControl.getInstance().startRecord(strFileName);
	}

	/**
	 * releaseAll is needed because RecordControl.playRecord returns without playing or calling
	 * back while a player exists. It also discards any recording in progress.
	 */
	public static void playRecord(String strFileName, final int nCallback) {
		RecordControl.getInstance().releaseAll();
		RecordControl.getInstance().playRecord(strFileName,nCallback);
	}
	
	/**
	 * Sends the length in whole seconds, truncated: 2500 ms gives "2", and under a second gives
	 * "0". When nothing is recording, it returns without calling or releasing nCallback; otherwise
	 * the handle is released after its one use.
	 */
	public static void stopRecord(final int nCallback) {
		if(!RecordControl.getInstance().isRecording())
			return;
		
		long nDuration = RecordControl.getInstance().stopRecord();
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback, "" + (nDuration / 1000));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(nCallback);
	}

	/**
	 * 生成二维码
	 */
	public static void generateQRCode(final String content, final int nCallback) {
		String handlerName = "QRCode";
		String methodName = "generate";
		Vector paramList = new Vector();
		paramList.add(content);
		paramList.add(nCallback);
		PluginManager.getInstance().executePluginMethod(handlerName, methodName, paramList);
	}

	public static void inviteFriends(final int nCallback) {
		Vector paramList = new Vector();
		paramList.add(nCallback);
		PluginManager.getInstance().executePluginMethod("GameRequestHelper", "inviteFriends", paramList);
	}
	
	
	public static void showAgreement(String language) {
		SDKManager.getInstance().showAgreement(language);
	}
	
	public static void showUserCenter() {
		SDKManager.getInstance().showUserCenter();
	}
	public static void showCustomerServer() {
		SDKManager.getInstance().showCustomerService();
	}

	public static void getCpChannelID(final int nCallback) {
		SDKManager.getInstance().getCpChannelID(nCallback);
	}
	
	// 校验姓名与身份证号，结果原样回传给 Lua
	public static void authName2(String user_json,int callBack)
	{
		// If "name" or "idcard" is missing, a JSONException is printed and the callback is never
		// called.
		JSONObject nameOb = null;
		try {
			nameOb = new JSONObject(user_json);
			
			// The endpoint can be overridden through the "authname.url" system property.
			String path = System.getProperty("authname.url", "https://api.chinadatapay.com/communication/personal/1882");
			// Form-style fields key, name and idcard are joined with the values exactly as given.
			String params = "key=YOUR_API_KEY&" + "name="+nameOb.getString("name")+"&" +
					"idcard="+nameOb.getString("idcard");
			String method ="POST";	
			// The response text from HttpUtils.httpRequest goes to Lua unparsed.
			String out = HttpUtils.httpRequest(path, method, params);
			System.out.println("out is"+out);
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBack,out);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the default locale's language code, such as "en" or "zh".
	 */
	public static void getLocalLanguage(final int nCallback) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback, Locale.getDefault().getLanguage());
	}

	public static void gotoWeChat(String strJsHandlerName){
        SDKManager.getInstance().gotoWeChat(strJsHandlerName);
    }

	public static void gotoForum(){
        SDKManager.getInstance().gotoForum();
    }

	public static void evaluation(String pkg) {
		Vector paramList = new Vector();
		paramList.add(pkg);
		PluginManager.getInstance().executePluginMethod("GameRequestHelper", "evaluation", paramList);
	}

	public static void evaluation1(){
		SDKManager.getInstance().evaluation1();
	}

    public static void bindFB(final int nCallback) {
        String Tag = "PlatformHandler";
        Log.e(Tag,"bindFB:"+nCallback);
        SDKManager.getInstance().bindFB(nCallback);
    }

    /**
     * Looks up the string resource named "app_name" in this package by name, not by R constant,
     * and sends its text.
     */
    public static void getAppName(int nCallback) {
        Resources resources = AppActivity.mInstance.getResources();
        String strStringName = "app_name";
        int stringId = resources.getIdentifier(strStringName, "string",AppActivity.mInstance.getPackageName());

        String strRet = AppActivity.mInstance.getString(stringId);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback,strRet);
    }

	public static void copyToClipboard(final String strContent) {
		// The clipboard is written on the UI thread. Below API 11 the old text-only setText is
		// used; from API 11 on, a plain-text ClipData labelled "Label" replaces the primary clip.
		AppActivity.mInstance.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) AppActivity.mInstance.getSystemService(Context.CLIPBOARD_SERVICE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					// 先判断系统版本
					clipboard.setText(strContent); // 参数strContent为要复制的字符
				} else {
					android.content.ClipData clip = android.content.ClipData.newPlainText("Label", strContent);
					clipboard.setPrimaryClip(clip);
				}
			}
		});
	}

	public static void getOpenInstallData(final int nCallback) {
		Vector paramList = new Vector();
		paramList.add(nCallback);
	}
}
