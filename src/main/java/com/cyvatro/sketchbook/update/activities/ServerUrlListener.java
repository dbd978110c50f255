package com.cyvatro.sketchbook.update.activities;

import com.cyvatro.sketchbook.update.network.DialogHelper;
import com.cyvatro.sketchbook.update.network.ResponseListener;
import com.cyvatro.sketchbook.update.util.NetworkHelper;
import com.cyvatro.sketchbook.update.util.ResponseParser;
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
        String serverURL = ResponseParser.getValue(response, "serverURL");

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
