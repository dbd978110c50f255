package com.cyvatro.sketchbook;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Default values of the preferences that depend on the device or the user, registered by
 * PreferenceStore.initDefaults.
 */
public class DeviceDefaults {

	/** Default of preference "9": the toolbar starts expanded. */
	public static boolean defaultFeatureEnabled = true;

	/** Default of preference "16" (usage information): off for users under 13. */
	public static boolean getDefaultAgeRestrictedOption(Context context) {
		return !AppFlags.isUnder13Setting(context);
	}

	// A new canvas defaults to the size of the screen, in its current orientation.
	public static int getDefaultCustomizeCanvasWidth(Context context) {
		return screen(context).widthPixels;
	}

	public static int getDefaultCustomizeCanvasHeight(Context context) {
		return screen(context).heightPixels;
	}

	public static int getDefaultLastCanvasWidth(Context context) {
		return screen(context).widthPixels;
	}

	public static int getDefaultLastCanvasHeight(Context context) {
		return screen(context).heightPixels;
	}

	// The multi-finger gestures start with no action assigned (0).
	public static int getDefaultMultiGesture(Context context) {
		return 0;
	}

	public static int getDefaultThreeFingerTap(Context context) {
		return 0;
	}

	public static int getDefaultThreeFingerSwipeUp(Context context) {
		return 0;
	}

	public static int getDefaultThreeFingerSwipeDown(Context context) {
		return 0;
	}

	public static int getDefaultThreeFingerSwipeLeft(Context context) {
		return 0;
	}

	public static int getDefaultThreeFingerSwipeRight(Context context) {
		return 0;
	}

	private static DisplayMetrics screen(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
