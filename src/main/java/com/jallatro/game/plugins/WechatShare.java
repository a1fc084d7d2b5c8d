package com.jallatro.game.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import java.util.Vector;

/**
 * Shares text through WeChat with Android's share intent.
 */
public class WechatShare implements Plugin {

	private Activity mActivity = null;

	@Override
	public void init(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void execute(String methodName, Vector params) {
		if (methodName.equals("shareToMomment")) {
			// params: text, scene. WeChat's share sheet lets the player pick moments or a chat.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.setPackage("com.tencent.mm");
			intent.putExtra(Intent.EXTRA_TEXT, (String) params.get(0));
			try {
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mActivity, "not install wechat", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
