package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Flips the transformed content horizontally.
 */
class FlipHorizontalClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    FlipHorizontalClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onFlipHorizontal();
        }
    }
}
