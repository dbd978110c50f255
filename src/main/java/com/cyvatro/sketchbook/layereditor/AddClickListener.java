package com.cyvatro.sketchbook.layereditor;

import android.view.View;

import com.cyvatro.sketchbook.SketchBook;

/**
 * Adds an empty layer above the current one.
 */
class AddClickListener implements View.OnClickListener {
    final LayerPanel panel;

    AddClickListener(LayerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        SketchBook.getInstance().getSketchView().getLayerEditor().addLayerFromBitmap(null, 0, 0);
        panel.resizeHeight();
    }
}
