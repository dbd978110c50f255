package com.cyvatro.sketchbook.tour;

import android.view.MotionEvent;
import android.view.View;

/**
 * When a hovering pointer leaves the pager, the strip settles on the nearest page.
 */
class PagerHoverListener implements View.OnHoverListener {
    final TourPager pager;

    PagerHoverListener(TourPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT && v == pager) {
            pager.snapToNearestPage();
        }
        return false;
    }
}
