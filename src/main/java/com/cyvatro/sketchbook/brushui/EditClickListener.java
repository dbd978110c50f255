package com.cyvatro.sketchbook.brushui;

import android.view.View;

/**
 * Switches the brush panel between the presets and the brush editor.
 */
class EditClickListener implements View.OnClickListener {
    final BrushAttributePanel panel;

    EditClickListener(BrushAttributePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.requestSwitchPanel();
    }
}
