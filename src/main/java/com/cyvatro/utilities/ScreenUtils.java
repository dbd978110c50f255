package com.cyvatro.utilities;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.WindowManager;

/**
 * Screen size, orientation and platform queries.
 */
public class ScreenUtils {

    /** Orientation codes returned by getScreenOrientation. */
    public static final int ORIENTATION_PORTRAIT = 5;
    public static final int ORIENTATION_LANDSCAPE = 6;

    private static DisplayMetrics getMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    public static int getScreenLongSide(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenShortSide(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * ORIENTATION_LANDSCAPE (6) when the screen is wider than high, else ORIENTATION_PORTRAIT (5).
     */
    public static int getScreenOrientation(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        return metrics.widthPixels > metrics.heightPixels ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True when an input device of the stylus class is attached.
     */
    public static boolean supportsPenMode(Context context) {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null
                    && (device.getSources() & InputDevice.SOURCE_STYLUS) == InputDevice.SOURCE_STYLUS) {
                return true;
            }
        }
        return false;
    }
}
