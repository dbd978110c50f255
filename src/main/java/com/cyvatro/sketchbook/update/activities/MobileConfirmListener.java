package com.cyvatro.sketchbook.update.activities;

import android.content.DialogInterface;

class MobileConfirmListener implements DialogInterface.OnClickListener
{
    final UpdateMainActivity activity;

    MobileConfirmListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.startDownloadIfValid();
    }
}
