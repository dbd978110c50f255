/*
 * Handles the lookup reply by reading the serverURL field. If that field is a valid URL it asks
 * the activity to fetch the latest update info; otherwise it shows the bad-connection message.
 */
package com.cyvatro.sketchbook.update.activities;

import com.cyvatro.sketchbook.update.network.DialogHelper;
import com.cyvatro.sketchbook.update.network.ResponseListener;
import com.cyvatro.sketchbook.update.utils.NetworkHelper;
import com.cyvatro.sketchbook.update.utils.ResponseParser;
import com.huahua.dd.c.R;

class ServerUrlListener implements ResponseListener
{
    final UpdateMainActivity activity;

    ServerUrlListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response)
    {
        String serverURL = ResponseParser.getField(response, "serverURL");

        if (NetworkHelper.isValidUrl(serverURL))
        {
            activity.fetchLatestInfo();
        }
        else
        {
            DialogHelper.showMessage(R.string.bad_connection);
        }
    }
}
