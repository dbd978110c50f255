package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * Hands the tapped row's tag to the dialog's callback.
 */
class PopupDialogRowClickListener implements View.OnClickListener {
    final PopupDialog dialog;

    PopupDialogRowClickListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onItemSelected((String) v.getTag());
        }
    }
}
