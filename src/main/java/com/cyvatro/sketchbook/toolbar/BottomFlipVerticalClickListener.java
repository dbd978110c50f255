package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Flips the transformed content vertically.
 */
class BottomFlipVerticalClickListener implements View.OnClickListener {
    final TextTransformBottomBar bar;

    BottomFlipVerticalClickListener(TextTransformBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onFlipVertical();
        }
    }
}
