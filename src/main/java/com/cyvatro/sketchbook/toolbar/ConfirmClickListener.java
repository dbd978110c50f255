package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Confirms the transform.
 */
class ConfirmClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    ConfirmClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onDone();
        }
    }
}
