package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Flips the transformed content vertically.
 */
class FlipVerticalClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    FlipVerticalClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onFlipVertical();
        }
    }
}
