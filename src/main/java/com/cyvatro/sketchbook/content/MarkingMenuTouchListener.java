/*
 * Forwards corner double taps from the canvas holder to handleMarkingMenuTouch with the quadrant
 * number, and always reports them handled.
 */
package com.cyvatro.sketchbook.content;

import android.view.MotionEvent;

/* marking menu double tap */
class MarkingMenuTouchListener implements MarkingMenuTouchCallback {
    final ContentView owner;

    MarkingMenuTouchListener(final ContentView contentView) {
        owner = contentView;
    }

    @Override
    public boolean onCornerDoubleTap(MotionEvent e, int quadrant) {
		owner.handleMarkingMenuTouch(e, quadrant);
		return true;
	}
}
