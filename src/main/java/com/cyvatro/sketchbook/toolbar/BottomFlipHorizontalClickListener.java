package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Flips the transformed content horizontally.
 */
class BottomFlipHorizontalClickListener implements View.OnClickListener {
    final TextTransformBottomBar bar;

    BottomFlipHorizontalClickListener(TextTransformBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onFlipHorizontal();
        }
    }
}
