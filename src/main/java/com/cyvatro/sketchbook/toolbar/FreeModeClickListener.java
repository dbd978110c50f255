package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Switches the transform to free mode and highlights its button.
 */
class FreeModeClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    FreeModeClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onFreeTransformMode();
        }
        bar.modeGroup.select(bar.freeButton);
    }
}
