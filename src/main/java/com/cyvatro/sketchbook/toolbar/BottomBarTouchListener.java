package com.cyvatro.sketchbook.toolbar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch on an empty part of the text toolbar, so none reaches the canvas below.
 */
class BottomBarTouchListener implements View.OnTouchListener {
    final TextToolbar toolbar;

    BottomBarTouchListener(TextToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
