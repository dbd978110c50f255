package com.cyvatro.sketchbook.widgets;

import android.content.DialogInterface;
import android.view.View;

/**
 * Runs the dialog's positive listener, if any, and closes the dialog.
 */
class PositiveButtonClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    PositiveButtonClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog.self, DialogInterface.BUTTON_POSITIVE);
        }
        dialog.dismiss();
    }
}
