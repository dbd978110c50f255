/*
 * Static helpers for the app's device checks, for opening a URL and for starting the system
 * camera. launchCamera checks for any camera feature and then asks a capture activity to write its
 * photo to the fixed Uri from StorageUtility. Failures are reported through a single-button
 * warning dialog, and the photo comes back to the host activity's onActivityResult under the given
 * request code.
 */
package com.cyvatro.sketchbook.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.huahua.dd.c.R;

public class CameraHelper {
    public static boolean isTabletUi() {
		return false;
    }
       
    public static boolean isLowEndDevice() {
		return false;
    }
    
    public static boolean isMobileDevice(Context context) {
		// The value is read from a boolean resource, so it can differ with the resource qualifiers
		// of the running configuration.
		return context.getResources().getBoolean(R.bool.isMobileDevice);
    }
    
    private static int lastRequestCode = -1;
    
    public static void openUrl(String url, Context context) {
        // A null context is ignored and nothing opens; otherwise the parsed Uri is handed to
        // ACTION_VIEW as is.
        if (null != context) {
            final Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
    public static boolean launchCamera(Activity hostActivity, int requestCode){
        boolean retVal = false;
        // detect camera first.
        final PackageManager pm = hostActivity.getPackageManager();
        // Either a back or a front camera is enough; the warning is shown and false returned only
        // when both features are absent.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            final MessageDialog builder = new MessageDialog(hostActivity);
            builder.setTitle(R.string.warning);
            builder.setMessage(R.string.no_camera_warning);
            builder.setButton(DialogInterface.BUTTON_POSITIVE,
                    ActivityHolder.getString(R.string.dialog_cancel), null);
            builder.showSingleButton();
            builder.show();
            
        } else {
            try {
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                
                intent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtility.getCameraUri());
                // setFlags replaces any flags already on the intent, and the write grant lets the
                // capture activity write to the output Uri.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                
                hostActivity.startActivityForResult(intent, requestCode);
                // True only means the capture activity was started, not that a photo was taken.
                retVal = true;
            } catch (final Exception e) {
                e.printStackTrace();
                final MessageDialog builder = new MessageDialog(hostActivity);
                builder.setTitle(R.string.warning);
                builder.setMessage(R.string.exception_camera_warning);
                builder.setButton(DialogInterface.BUTTON_POSITIVE,
                        ActivityHolder.getString(R.string.dialog_cancel), null);
                builder.showSingleButton();
                builder.show();
            }
        }
        
        return retVal;
    }
}
