/*
 * Shows update-flow messages as alert dialogs on the current UpdateMainActivity. handleErrorCode
 * maps a fetch error code to a message, and showMessage closes the previous message dialog before
 * opening a new one. CTC devices always get the CTC prompt in place of any message, and its OK
 * button finishes the activity.
 */
package com.cyvatro.sketchbook.update.network;

import android.app.AlertDialog;

import com.cyvatro.sketchbook.update.activities.UpdateMainActivity;
import com.cyvatro.sketchbook.update.utils.NetworkHelper;
import com.huahua.dd.c.R;

public class DialogHelper
{
    private static AlertDialog dialog = null;

    /**
     * Returns true only for code 0, and shows nothing in that case. For example, code 2 shows
     * no_network and code 7 shows unknown_error, and both return false.
     */
    public static boolean handleErrorCode(int errorCode)
    {
        int messageID = R.string.unknown_error;
        switch (errorCode)
        {
            case 0:
                return true;

            case 2:
                messageID = R.string.no_network;
                break;

            case 1:
                messageID = R.string.bad_connection;
                break;

            case 3:
                messageID = R.string.cannot_download;
                break;

            default:
                break;
        }
        showMessage(messageID);
        return false;
    }

    public static void showMessage(int resId)
    {
        dismissDialog();

        if (NetworkHelper.isCtcDevice(UpdateMainActivity.getInstance()))
        {
            showCtcDialog();
        }
        else
        {
            try
            {
                // Only message dialogs are stored in the static field, so dismissDialog never
                // closes a CTC prompt. Any exception or error while building or showing the dialog
                // is caught, and no dialog appears.
                dialog = new AlertDialog.Builder(UpdateMainActivity.getInstance())
                    .setMessage(resId)
                    .setInverseBackgroundForced(true)
                    .setPositiveButton(R.string.ok, new MessageClickListener())
                    .show();
            }
            catch (Exception e) {

            } catch (Error e) {

            }
        }
    }

    public static void showCtcDialog()
    {
        try {
            new AlertDialog.Builder(UpdateMainActivity.getInstance())
                    .setMessage(R.string.ctc_prompt)
                    .setInverseBackgroundForced(true)
                    .setPositiveButton(R.string.ok, new FinishOnClickListener())
                    .show();
        } catch (Exception e) {

        } catch (Error e) {

        }
    }

    public static void dismissDialog()
    {
        try {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
        } catch (Exception e) {

        } catch (Error e) {

        }
    }
}
