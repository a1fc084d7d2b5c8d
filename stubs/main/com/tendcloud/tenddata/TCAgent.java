/*
 * Stand-in for TalkingData's analytics SDK, which no package registry serves: each event is
 * written to the log (tag TCAgent) with its label and data instead of being sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> data) {
        Log.i("TCAgent", "event " + eventId + " [" + eventLabel + "] " + data);
    }
}
