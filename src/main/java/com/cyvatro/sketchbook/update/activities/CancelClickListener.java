package com.cyvatro.sketchbook.update.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final UpdateMainActivity activity;

    CancelClickListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.stopDownloadService();
        activity.showIdleViews();
    }
}
