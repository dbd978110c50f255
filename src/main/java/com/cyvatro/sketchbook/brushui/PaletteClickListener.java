package com.cyvatro.sketchbook.brushui;

import android.view.View;

/**
 * Switches the brush panel between the presets and the brush editor.
 */
class PaletteClickListener implements View.OnClickListener {
    final BrushEditor editor;

    PaletteClickListener(BrushEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.requestSwitchPanel();
    }
}
