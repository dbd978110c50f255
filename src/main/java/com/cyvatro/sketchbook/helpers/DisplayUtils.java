/*
 * Caches screen size and density in static fields and converts density-independent values to
 * pixels. It also maps the display rotation, together with the current width/height relation, to
 * an angle. Until updateScreenMetrics runs, scale stays 1.0 and toPixels returns its input
 * unchanged.
 */
package com.cyvatro.sketchbook.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.cyvatro.debug.DebugLog;

public class DisplayUtils {

    private static float scale = 1.0f;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int densityDpi = 160;
    public static void updateScreenMetrics(Activity activity) {
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            densityDpi = metrics.densityDpi;
        }

        // This is recomputed even when activity is null, from the last cached density; e.g.
        // densityDpi 480 gives 480 / 160 = 3.0, so toPixels(10) is 30.
        scale = (float) densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        DebugLog.log("Screen Width : " + screenWidth + " Screen Height : "
                + screenHeight);
    }
    
    public static int getDensityDpi() {
        return densityDpi;
    }

    public static int toPixels(int value) {
    	// The cast truncates toward zero, so 3 at scale 1.5 gives 4, not 5.
    	return (int)(value * scale);
    }
    
    public static float toPixelsF(float value) {
    	return value * scale;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
    
    public static int getRotationAngle(Context context) {
		WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		int rotation = wm.getDefaultDisplay().getRotation();
		// The angle depends on the rotation and on whether the screen is landscape or portrait:
		// ROTATION_0 gives 0 or -90, ROTATION_90 gives 0 or 90, ROTATION_180 gives 180 or 90, and
		// ROTATION_270 gives 180 or 270. Any other value leaves 0, and -90 is returned
		// unnormalized.
		int angle = 0;
		if (rotation == Surface.ROTATION_0) {
			angle = getOrientation(context) == 1 ? -90:0;
			Log.d("SketchBook","rotation"+angle); 
		}else if (rotation == Surface.ROTATION_90) {
			angle = getOrientation(context) == 0 ? 0:90;
			Log.d("SketchBook","rotation"+angle);
		}else if (rotation == Surface.ROTATION_180) {
			angle = getOrientation(context) == 1 ? 90:180;
			Log.d("SketchBook","rotation"+angle);
		}else if (rotation == Surface.ROTATION_270) {
			angle = getOrientation(context) == 0 ? 180:270;
			Log.d("SketchBook","rotation"+angle);
		}
		
		return angle;
	}
    
    
    
    //1代表竖屏，0代表横屏
	public static int getOrientation(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// This overwrites the cached screen size as a side effect, so getScreenWidth and
		// getScreenHeight reflect the latest call here too; a square screen counts as portrait.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		if (screenWidth>screenHeight) {
			return 0;
		}else{
			return 1;
		}
	}
}
