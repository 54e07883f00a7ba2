/*
 * Debug logging to Logcat, either under the fixed tag AIControl or under a tag the caller gives.
 */
package com.norvilio.aicontrol.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "AIControl";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
