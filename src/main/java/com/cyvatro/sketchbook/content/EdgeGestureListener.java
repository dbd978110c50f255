/*
 * Gesture callbacks for the edge layout's GestureDetector that take no action and report every
 * event as not handled. Double taps reach the layout through the separate double-tap listener it
 * installs, not through this class.
 */
package com.cyvatro.sketchbook.content;

import android.view.GestureDetector;
import android.view.MotionEvent;

class EdgeGestureListener implements GestureDetector.OnGestureListener {
    /**
     * Kept so callbacks can reach the layout that owns the detector.
     */
    final EdgeTouchLayout layout;

    EdgeGestureListener(EdgeTouchLayout owner) {
        layout = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
}
