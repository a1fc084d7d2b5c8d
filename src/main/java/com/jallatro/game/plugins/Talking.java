/*
 * Sends analytics events: Lua gives an event id and a JSON string, and the JSON's top-level
 * entries become the event's map, sent with an empty label.
 */
package com.jallatro.game.plugins;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics: each event is sent to TalkingData under the handler name, with the keys and values
 * of the JSON object Lua gives.
 */
public class Talking implements Plugin {

	@Override
	public void execute(String methodName, Vector params) {
		if (methodName.equals("onCollectTalkingDataInfo")) {
			String eventId = (String) params.get(0);
			Map<String, Object> dataMap = new HashMap<String, Object>();
			try {
				JSONObject jsonObj = new JSONObject((String) params.get(1));
				for (Iterator<String> iter = jsonObj.keys(); iter.hasNext();) {
					String key = iter.next();
					// get keeps each value's JSON type, so numbers stay numbers and nested objects
					// stay JSONObject.
					dataMap.put(key, jsonObj.get(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON means no event is sent at all.
				return;
			}
			TCAgent.onEvent(AppActivity.mInstance, eventId, "", dataMap);
		}
	}
}
