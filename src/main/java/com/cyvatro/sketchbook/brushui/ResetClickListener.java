package com.cyvatro.sketchbook.brushui;

import android.view.View;

import com.cyvatro.sketchbook.brush.BrushManager;

/**
 * Shows the current brush's values in the editor sliders again.
 */
class ResetClickListener implements View.OnClickListener {
    final BrushSettingsPanel panel;

    ResetClickListener(BrushSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setBrush(BrushManager.getInstance().getCurrentBrush());
    }
}
