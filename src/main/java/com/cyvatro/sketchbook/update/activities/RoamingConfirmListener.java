package com.cyvatro.sketchbook.update.activities;

import android.content.DialogInterface;

class RoamingConfirmListener implements DialogInterface.OnClickListener
{
    final UpdateMainActivity activity;

    RoamingConfirmListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.startDownloadIfValid();
    }
}
