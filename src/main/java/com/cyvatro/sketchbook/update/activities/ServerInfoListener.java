package com.cyvatro.sketchbook.update.activities;

import com.cyvatro.sketchbook.update.network.ResponseListener;

class ServerInfoListener implements ResponseListener
{
    final UpdateMainActivity activity;

    ServerInfoListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response)
    {
        activity.onVersionInfoReceived(response);
        activity.startDownloadIfValid();
    }
}
