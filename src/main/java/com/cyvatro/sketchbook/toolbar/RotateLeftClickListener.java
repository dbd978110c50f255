package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Turns the transformed content 90 degrees to the left.
 */
class RotateLeftClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    RotateLeftClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onRotateLeft();
        }
    }
}
