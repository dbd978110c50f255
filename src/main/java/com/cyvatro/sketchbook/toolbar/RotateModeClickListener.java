package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Switches the transform to rotate mode and highlights its button.
 */
class RotateModeClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    RotateModeClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onRotateMode();
        }
        bar.modeGroup.select(bar.rotateButton);
    }
}
