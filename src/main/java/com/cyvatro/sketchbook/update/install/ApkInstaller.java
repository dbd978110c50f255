package com.cyvatro.sketchbook.update.install;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.cyvatro.sketchbook.update.listener.ErrorListener;
import com.cyvatro.sketchbook.update.listener.InstallListener;

import java.io.File;

/**
 * Hands a downloaded APK to the system package installer. The file lies in the app's private
 * files folder and is shared with the installer through a FileProvider.
 */
public class ApkInstaller
{
    public static void install(Activity activity, String apkPath, InstallListener listener, ErrorListener errorListener)
    {
        try
        {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".update.files", new File(apkPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            listener.onInstallStarted();
        }
        catch (Exception e)
        {
            errorListener.onError(e);
        }
    }
}
