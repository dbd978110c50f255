package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class VisibilityListener implements View.OnClickListener {
    final LayerActionsView view;

    VisibilityListener(LayerActionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggleVisibility();
    }
}
