package com.cyvatro.sketchbook.content;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes double taps in an edge zone to the layout; the other callbacks are not handled.
 */
class EdgeDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final EdgeTouchLayout layout;

    EdgeDoubleTapListener(EdgeTouchLayout owner) {
        layout = owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return layout.notifyDoubleClick(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
