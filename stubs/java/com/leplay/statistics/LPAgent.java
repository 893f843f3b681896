package com.leplay.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the outside statistics service: every call is written to android.util.Log under
 * the tag "LPAgent", e.g. "sdk_login {sdk_status=success, sdk_user=10001}".
 */
public class LPAgent {
    public static final String TAG = "LPAgent";

    public static boolean DEBUG;

    public static void launchApp(Context context, String versionCode, String versionName) {
        Log.i(TAG, "launchApp " + versionCode + " " + versionName);
    }

    public static void onEvent(Context context, String event, Map<String, String> fields) {
        Log.i(TAG, event + " " + new TreeMap<String, String>(fields));
    }
}
