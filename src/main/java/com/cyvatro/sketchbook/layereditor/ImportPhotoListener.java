package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class ImportPhotoListener implements View.OnClickListener {
    final LayerActionsView view;

    ImportPhotoListener(LayerActionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onImportClick();
    }
}
