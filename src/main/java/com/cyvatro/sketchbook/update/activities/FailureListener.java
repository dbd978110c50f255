package com.cyvatro.sketchbook.update.activities;

import com.cyvatro.sketchbook.update.listener.ErrorListener;

class FailureListener implements ErrorListener
{
    final UpdateMainActivity activity;

    FailureListener(UpdateMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e)
    {
    }
}
