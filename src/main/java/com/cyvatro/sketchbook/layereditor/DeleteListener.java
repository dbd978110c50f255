package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class DeleteListener implements View.OnClickListener {
    final LayerActionsView view;

    DeleteListener(LayerActionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onDeleteClick();
    }
}
