package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Turns the transformed content 90 degrees to the right.
 */
class RotateRightClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    RotateRightClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onRotateRight();
        }
    }
}
