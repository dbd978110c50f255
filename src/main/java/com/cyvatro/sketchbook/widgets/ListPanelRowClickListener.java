package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * Hands the tapped row's label (its tag) to the panel's listener.
 */
class ListPanelRowClickListener implements View.OnClickListener {
    final AbstractListPanel panel;

    ListPanelRowClickListener(AbstractListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onMenuAction((String) v.getTag());
        }
    }
}
