// Stand-in for the analytics service's client, FlurryAgent, which can't be had here: it sends nothing
// and logs what it is given under the tag "Analytics".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    static final String TAG = "Analytics";

    public static void logEvent(String event, Map<String, String> attributes) {
        Log.i(TAG, "event " + event + " " + attributes);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "session start");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end");
    }
}
