/*
 * Dialog click handler that finishes the current UpdateMainActivity whichever button it is
 * attached to.
 */
package com.cyvatro.sketchbook.update.network;

import android.content.DialogInterface;

import com.cyvatro.sketchbook.update.activities.UpdateMainActivity;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        UpdateMainActivity.getInstance().finish();
    }
}
