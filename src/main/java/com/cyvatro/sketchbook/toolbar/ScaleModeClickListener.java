package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Switches the transform to scale mode and highlights its button.
 */
class ScaleModeClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    ScaleModeClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onScaleMode();
        }
        bar.modeGroup.select(bar.scaleButton);
    }
}
