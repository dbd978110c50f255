package com.cyvatro.sketchbook.update.activities;

import com.cyvatro.sketchbook.update.network.ResponseListener;

class DownloadUrlListener implements ResponseListener
{
    final ResultCodeListener owner;

    DownloadUrlListener(ResultCodeListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response)
    {
        owner.activity.onVersionInfoReceived(response);
    }
}
