package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Cancels the transform.
 */
class CancelClickListener implements View.OnClickListener {
    final TextTransformBar bar;

    CancelClickListener(TextTransformBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.transformController != null) {
            bar.transformController.onCancel();
        }
    }
}
