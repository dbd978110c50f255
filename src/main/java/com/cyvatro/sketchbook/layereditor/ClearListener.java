package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class ClearListener implements View.OnClickListener {
    final LayerActionsView view;

    ClearListener(LayerActionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onClearClick();
    }
}
