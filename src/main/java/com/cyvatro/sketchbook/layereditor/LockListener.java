package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class LockListener implements View.OnClickListener {
    final LayerActionsView view;

    LockListener(LayerActionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggleLock();
    }
}
