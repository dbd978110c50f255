package com.cyvatro.sketchbook.update.activities;

import android.content.DialogInterface;

class RoamingCancelListener implements DialogInterface.OnClickListener
{
    final UpdateMainActivity activity;

    RoamingCancelListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
