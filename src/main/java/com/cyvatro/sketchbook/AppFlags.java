/*
 * Answers app-wide questions through static calls. Some answers are constants: the default icon,
 * the "FitToView" view mode, a 2560 size limit for both dimensions, and switches that return true.
 * Others depend on CameraHelper.isMobileDevice. The under-13 age flag lives in the PreferenceStore
 * singleton under "user_age_under_13".
 */
package com.cyvatro.sketchbook;

import android.content.Context;

import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.huahua.dd.c.R;

public class AppFlags
{
    public static int getDefaultIcon()
    {
        return R.drawable.sbm;
    }
    
    /**
     * Reads the same key as isUnder13Setting, so the two methods always agree.
     */
    public static boolean isUserUnder13( Context context )
    { 
        PreferenceStore preferences = PreferenceStore.getInstance();
        return preferences.getBoolean( "user_age_under_13", context);
    }

    public static boolean isFeatureEnabled()
    {
        return true;
    }
    
    public static boolean isPhone( Context context )
    {
        return !CameraHelper.isMobileDevice(context);
    }
    
    public static boolean isTablet( Context context )
    {
        return CameraHelper.isMobileDevice(context);
    }
    
    public static String getDefaultViewMode( Context context ){
    	return "FitToView";
    }
    
    public static boolean isAlwaysEnabled( Context context )
    {
        return true;
    }
    
    public static int getMaxDimension()
    {
    	return 2560;
    }
    
    public static int getMaxTextureDimension()
    {
        return 2560;
    }
    
    public static int getSplashImageRes( Context context )
    {
        return CameraHelper.isMobileDevice(context) ? R.drawable.splash_pro_image_mobile : R.drawable.splash_pro_image;
    }
    
    public static boolean isUnder13Setting( Context context )
    { 
        PreferenceStore preferences = PreferenceStore.getInstance();
        return preferences.getBoolean( "user_age_under_13", context);
    }

    /**
     * Writes the flag, then reads it back through isUnder13Setting, so the caller gets what the
     * store holds after the write rather than the argument echoed back.
     */
    public static boolean setUnder13( boolean value, Context context )
    { 
        PreferenceStore.getInstance().putBoolean("user_age_under_13", value, context);
        return isUnder13Setting(context); //return whatever the value is now
    }
    
}
