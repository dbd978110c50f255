package com.cyvatro.sketchbook.update.activities;

import android.widget.CompoundButton;

class DontShowAgainListener implements CompoundButton.OnCheckedChangeListener
{
    final UpdateMainActivity activity;

    DontShowAgainListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.showMobileWarning = !isChecked;
    }
}
