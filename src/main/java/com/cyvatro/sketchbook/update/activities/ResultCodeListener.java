/*
 * Handles the update server's reply. It records that the server answered and treats a resultCode
 * of 2 as an update being available. It then shows the CTC prompt on CTC devices, or starts a
 * second fetch for the download URL on other devices; any other code shows the cannot-download
 * message.
 */
package com.cyvatro.sketchbook.update.activities;

import com.cyvatro.sketchbook.update.network.DialogHelper;
import com.cyvatro.sketchbook.update.network.FetchTask;
import com.cyvatro.sketchbook.update.network.ResponseListener;
import com.cyvatro.sketchbook.update.utils.NetworkHelper;
import com.cyvatro.sketchbook.update.utils.ResponseParser;
import com.huahua.dd.c.R;

class ResultCodeListener implements ResponseListener
{
    final UpdateMainActivity activity;

    ResultCodeListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response)
    {
        activity.serverReplied = true;
        String resultCode = ResponseParser.getField(response, "resultCode");

        activity.updateAvailable = resultCode.compareTo("2") == 0;

        if (activity.updateAvailable)
        {
            if (NetworkHelper.isCtcDevice(UpdateMainActivity.getInstance()))
            {
                DialogHelper.showCtcDialog();
            }
            else
            {
                // Server type 2 fetches the download URL with a progress dialog, and the task is
                // stored in the activity's pendingTask before it starts.
                FetchTask task = new FetchTask(2, true, new DownloadUrlListener(this));
                activity.pendingTask = task;
                task.execute(new String[0]);
            }
        }
        else
        {
            DialogHelper.showMessage(R.string.cannot_download);
        }
    }
}
