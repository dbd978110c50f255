/*
 * Stand-in for the third-party analytics agent that the app reaches under the name com.a.a.f_2
 * (session start/end and event logging). The analytics service is not rebuilt: this class only
 * writes the sessions and events to the Android log.
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class f_2 {
    private static final String TAG = "AnalyticsAgent";

    /** Starts a session for the given application key. */
    public static void a(Context context, String key) {
        Log.i(TAG, "session start: " + context.getClass().getName() + " key " + key);
    }

    /** Ends the session of the given context. */
    public static void a(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getName());
    }

    /** Logs an event. */
    public static void a(String event) {
        Log.i(TAG, "event: " + event);
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map params) {
        Log.i(TAG, "event: " + event + " " + params);
    }
}
