package com.cyvatro.sketchbook.dvart.gridview.util;

import android.os.Build;

/**
 * Platform-level checks for the gallery's views.
 */
public final class ViewUtils
{
    private ViewUtils() {
    }

    /**
     * API 11 and up: action bar, system UI visibility, click listeners on the pager's images.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * API 16 and up: ActivityOptions.makeScaleUpAnimation.
     */
    public static boolean supportsScaleUpAnimation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
