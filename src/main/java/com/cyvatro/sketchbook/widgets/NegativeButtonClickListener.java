package com.cyvatro.sketchbook.widgets;

import android.content.DialogInterface;
import android.view.View;

/**
 * Runs the dialog's negative listener, if any, and closes the dialog.
 */
class NegativeButtonClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    NegativeButtonClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog.self, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
