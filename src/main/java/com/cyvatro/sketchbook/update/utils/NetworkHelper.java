package com.cyvatro.sketchbook.update.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import com.cyvatro.sketchbook.helpers.NetworkUtils;

import java.lang.reflect.Method;

/**
 * Network state and the update service addresses for the update screen. The service URLs are
 * read from system properties whose defaults are the store's addresses, so a run can point them
 * at another server.
 */
public class NetworkHelper
{
    private static Context appContext = null;

    public static void initNetwork(Context context)
    {
        appContext = context.getApplicationContext();
    }

    public static boolean isNetworkAvailable()
    {
        return appContext != null && NetworkUtils.isNetworkConnected(appContext);
    }

    public static boolean isWifiConnected(Context context)
    {
        return NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    // Roaming counts as its own case, so a roaming mobile connection is not "mobile" here.
    public static boolean isMobileNetwork(Context context)
    {
        return NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_MOBILE && !isRoamingNetwork(context);
    }

    public static boolean isRoamingNetwork(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isRoaming();
    }

    // A device sold for China Telecom (sales code CTC).
    public static boolean isCtcDevice(Context context)
    {
        try
        {
            Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return "CTC".equals(get.invoke(null, "ro.csc.sales_code"));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    // The SIM's operator is China Telecom (MCC 460, MNC 03, 05 or 11).
    public static boolean isCtcNetwork(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return "46003".equals(op) || "46005".equals(op) || "46011".equals(op);
    }

    public static String getUpdateUrl()
    {
        return System.getProperty("sketchbook.update.check.url", "http://vas.samsungapps.com/stub/stubUpdateCheck.as") + getQuery();
    }

    public static String getDownloadUrl()
    {
        return System.getProperty("sketchbook.update.download.url", "http://vas.samsungapps.com/stub/stubDownload.as") + getQuery();
    }

    // The installed package and version, which the service compares with its latest build.
    private static String getQuery()
    {
        int versionCode = 0;
        try
        {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        }
        catch (Exception e)
        {
        }
        return "?appId=" + appContext.getPackageName() + "&versionCode=" + versionCode;
    }

    // HttpURLConnection is the recommended client from Gingerbread on.
    public static boolean useUrlConnection()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isValidUrl(String url)
    {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
