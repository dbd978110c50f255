package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class DuplicateListener implements View.OnClickListener {
    final LayerActionsView view;

    DuplicateListener(LayerActionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onDuplicateClick();
    }
}
