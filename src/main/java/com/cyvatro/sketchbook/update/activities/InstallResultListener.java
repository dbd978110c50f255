package com.cyvatro.sketchbook.update.activities;

import com.cyvatro.sketchbook.update.listener.InstallListener;

class InstallResultListener implements InstallListener
{
    final UpdateMainActivity activity;

    InstallResultListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    // The installer replaces the app, so the update screen has nothing left to do.
    @Override
    public void onInstallStarted()
    {
        activity.finish();
    }
}
