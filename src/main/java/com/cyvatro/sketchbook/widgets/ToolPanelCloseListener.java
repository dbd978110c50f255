package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * The close button of a tool panel: dismisses the popup or the dialog it belongs to.
 */
class ToolPanelCloseListener implements View.OnClickListener {
    final ToolPanelPopup popup;
    final ToolPanelDialog dialog;

    ToolPanelCloseListener(ToolPanelPopup popup) {
        this.popup = popup;
        this.dialog = null;
    }

    ToolPanelCloseListener(ToolPanelDialog dialog) {
        this.popup = null;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (popup != null) {
            popup.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
