/*
 * Static, switch-gated wrapper: each call is forwarded to com.a.a.f_2.a only while enabled is
 * true, and the two event methods also write an info line to the Android log. startTiming and
 * endTiming measure an interval per key and report it as an "ActivityLaunchTime" event.
 */
package com.cyvatro.utilities;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
	private static boolean enabled = false;
	private static boolean timing = false;
	private static Map startTimes = new HashMap();

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		Analytics.enabled = enabled;
	}

	public static void logScreen(Context context, String screen) {
		if (enabled) {
			com.a.a.f_2.a(context, screen);
		}
	}

	public static void trackActivity(Context context) {
		if (enabled) {
			com.a.a.f_2.a(context);
		}
	}

	public static void logEvent(String event) {
		if (enabled) {
			com.a.a.f_2.a(event);
			Log.i("Analytics", "logevent" + event);
		}
	}

	public static void logEventWithParams(String event, Map params) {
		if (enabled) {
			com.a.a.f_2.a(event, params);
			Log.i("Analytics", "logevent" + event);
		}
	}

	public static void startTiming(String key) {
		if (enabled) {
			timing = true;
			startTimes.put(key, System.currentTimeMillis());
		}
	}

	public static void endTiming(String key) {
		if (enabled && timing && startTimes.containsKey(key)) {
			long diff = System.currentTimeMillis() - (Long) startTimes.get(key);
			// Converts milliseconds to seconds; for example, a difference of 1500 gives 1.5.
			float time = diff * 0.001f;

			// Log the event with the time
			Map params = new HashMap();
			params.put(key, time);
			logEventWithParams("ActivityLaunchTime", params);
			// One flag is shared by all keys, so once any key is reported, keys started earlier
			// are not reported until startTiming runs again.
			timing = false;
		}
	}
}
