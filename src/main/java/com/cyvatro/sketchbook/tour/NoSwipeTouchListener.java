package com.cyvatro.sketchbook.tour;

import android.view.MotionEvent;
import android.view.View;

import com.cyvatro.sketchbook.SketchBookTour;

/**
 * Touch handling of the first-run tour: the strip does not follow the finger, so pages are
 * reached by tapping them or their dots. A leftward swipe on the selected last page still
 * finishes the tour.
 */
class NoSwipeTouchListener implements View.OnTouchListener {
    final TourPager pager;
    private int downX = 0;
    /** False until the gesture's first event here; a page under the finger may take its down. */
    private boolean tracking = false;

    NoSwipeTouchListener(TourPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                tracking = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    downX = x;
                    tracking = true;
                }
                // Consumed, so the scroll view never scrolls.
                return true;
            case MotionEvent.ACTION_UP:
                tracking = false;
                TourPage last = pager.getLastPage();
                if (last != null && last.isSelected() && downX - x > pager.pageGap) {
                    if (SketchBookTour.getInstance() != null) {
                        SketchBookTour.getInstance().completeTour();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
