package com.cyvatro.debug;

import android.util.Log;

/**
 * Debug output of the app, written to the Android log.
 */
public class DebugLog {
    private static final String TAG = "SketchBook";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
