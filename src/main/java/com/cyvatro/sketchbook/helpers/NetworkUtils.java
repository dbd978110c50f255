/*
 * Queries the active network through ConnectivityManager and reads a device system property by
 * reflection. checkNetworkWithToast combines the connectivity queries to warn the user with a
 * toast when offline or when the active connection is of mobile type.
 */
package com.cyvatro.sketchbook.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.huahua.dd.c.R;

import java.lang.reflect.Method;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager  cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return ni != null && ni.isConnected();
    }
    
    public static int getNetworkType(Context context) {
        ConnectivityManager  cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        
        // -1 stands for no active network; otherwise the result is the ConnectivityManager TYPE_
        // constant of the active one.
        return (ni != null) ? ni.getType() : -1;
    }
    
    public static boolean checkNetworkWithToast(Context context) {
        // Check network.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.newwork_offline, Toast.LENGTH_LONG).show();
        } else {
            if (NetworkUtils.getNetworkType(context) 
                    == ConnectivityManager.TYPE_MOBILE) {
                Toast.makeText(context, R.string.newwork_mobile, Toast.LENGTH_LONG).show();
            }
        }
        
        // Connectivity is queried again here rather than reusing the first check, so the toast and
        // the returned value come from separate reads.
        return NetworkUtils.isNetworkConnected(context);
    }
    
    public static Boolean isChinaSalesCode(Context context) {  
        try {  
            ClassLoader classloader = context.getClassLoader();  

            Class SystemProperties = classloader  
            .loadClass("android.os.SystemProperties");  

            Method getInt = SystemProperties.getMethod("get",  
                    new Class[]{String.class});  

           // The one-String static get is invoked, so the receiver argument is ignored, and the
           // property value comes back as a String.
           String code = (String) getInt.invoke(SystemProperties,
                    new Object[]{new String("ro.csc.sales_code")});  

            // The code must equal one of five exact values; a null code matches none.
            return "CHN".equals(code)  
                    || "CHM".equals(code)  
                    || "CHU".equals(code) 
                    || "CTC".equals(code)
                    || "CHC".equals(code);  
        }  
        catch (Exception e) { 
            // Any reflection failure, and any Error, yields false.
            return false;
        } catch (Error ee) {} 
        return false;
    }  
}
