package com.cyvatro.utilities;

import android.util.Log;

/**
 * Informational and warning messages of the utilities, written to the Android log.
 */
public class Logger {
    private static final String TAG = "SketchBook";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }
}
