package com.cyvatro.sketchbook.tour;

/**
 * Scrolls the strip smoothly to the pager's target offset.
 */
class ScrollToTargetRunnable implements Runnable {
    final TourPager pager;

    ScrollToTargetRunnable(TourPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.scrollView.smoothScrollTo(pager.targetScrollX, 0);
    }
}
