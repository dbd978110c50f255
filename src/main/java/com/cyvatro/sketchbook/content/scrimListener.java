package com.cyvatro.sketchbook.content;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches on the scrim, so the dimmed side of the bar cannot be used.
 */
class scrimListener implements View.OnTouchListener {
    final BrushColorBar owner;

    scrimListener(BrushColorBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
