package com.cyvatro.sketchbook.tour;

import android.view.View;

import com.cyvatro.sketchbook.SketchBookTour;

/**
 * A tapped page is scrolled to the centre of the running tour's pager.
 */
class PageClickListener implements View.OnClickListener {
    final TourPage page;

    PageClickListener(TourPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        SketchBookTour tour = SketchBookTour.getInstance();
        if (tour != null && tour.getTourPager() != null) {
            tour.getTourPager().scrollToPage(page);
        }
    }
}
