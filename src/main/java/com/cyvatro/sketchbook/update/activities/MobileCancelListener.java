package com.cyvatro.sketchbook.update.activities;

import android.content.DialogInterface;

class MobileCancelListener implements DialogInterface.OnClickListener
{
    final UpdateMainActivity activity;

    MobileCancelListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
