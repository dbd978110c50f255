package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Switches the transform to move mode and highlights its button.
 */
class MoveModeClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    MoveModeClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onMoveMode();
        }
        bar.modeGroup.select(bar.moveButton);
    }
}
