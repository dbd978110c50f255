package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class ImportCameraListener implements View.OnClickListener {
    final LayerActionsView view;

    ImportCameraListener(LayerActionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onCameraClick();
    }
}
