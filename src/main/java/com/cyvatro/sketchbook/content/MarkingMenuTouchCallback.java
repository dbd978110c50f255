package com.cyvatro.sketchbook.content;

import android.view.MotionEvent;

/**
 * Told about a double tap in one of the canvas corners: quadrant 1 top-left, 2 top-right,
 * 3 bottom-right, 4 bottom-left.
 */
interface MarkingMenuTouchCallback {
    boolean onCornerDoubleTap(MotionEvent e, int quadrant);
}
