package com.cyvatro.sketchbook.update.activities;

import android.view.View;

class UpdateClickListener implements View.OnClickListener
{
    final UpdateMainActivity activity;

    UpdateClickListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.checkNetworkAndDownload();
    }
}
