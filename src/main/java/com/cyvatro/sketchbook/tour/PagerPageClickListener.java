package com.cyvatro.sketchbook.tour;

import android.view.View;

/**
 * A tapped page is scrolled to the centre and selected.
 */
class PagerPageClickListener implements View.OnClickListener {
    final TourPager pager;

    PagerPageClickListener(TourPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        pager.scrollToPage((TourPage) v);
    }
}
