/*
 * Holds one static Activity, set through setActivity, and reads a string resource or the package's
 * version name through it. While no activity is set, getString returns null and getVersionName
 * returns "fail!".
 */
package com.cyvatro.sketchbook.helpers;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Caches an activity so other classes can read its strings and version name.
 */
public class ActivityHolder
{
	private static Activity	activity;

	public static void setActivity(Activity act)
	{
		activity = act;
	}

	public static String getString(int resId)
	{
		String result = null;
		if (activity != null)
		{
			result = activity.getString(resId);
		}

		return result;
	}

	public static String getVersionName()
	{
		String verName = "fail!";
		if (activity != null)
		{
			try
			{
				String pkName = activity.getPackageName();
				PackageManager pm = activity.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(pkName, 0x4000);
				verName = pi.versionName;
				verName = verName + " (# 433023)";
			}
			catch (Exception e)
			{
				// On any failure the exception message replaces the version text, and that message
				// can be null.
				verName = e.getMessage();
			}
		}

		return verName;
	}
}
