package com.cyvatro.sketchbook.tour;

/**
 * While the strip scrolls, the pages shrink and fade with their distance from the centre.
 */
class PagerScrollListener {
    final TourPager pager;

    PagerScrollListener(TourPager pager) {
        this.pager = pager;
    }

    void onScrollChanged() {
        pager.updatePageScales();
    }
}
