package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Turns the transformed content 90 degrees to the right.
 */
class BottomRotateRightClickListener implements View.OnClickListener {
    final TextTransformBottomBar bar;

    BottomRotateRightClickListener(TextTransformBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onRotateRight();
        }
    }
}
