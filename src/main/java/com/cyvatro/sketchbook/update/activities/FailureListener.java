/*
 * Error callback for the update flow: any exception shows the cannot-download message and returns
 * the update activity to its idle views, without inspecting the exception.
 */
package com.cyvatro.sketchbook.update.activities;

import com.cyvatro.sketchbook.update.listener.ErrorListener;
import com.cyvatro.sketchbook.update.network.DialogHelper;
import com.huahua.dd.c.R;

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
        DialogHelper.showMessage(R.string.cannot_download);
        activity.showIdleViews();
    }
}
