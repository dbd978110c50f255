package com.cyvatro.sketchbook.tour;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The horizontal strip the tour pages scroll in; every scroll step is reported to the pager.
 */
class TourScrollView extends HorizontalScrollView {
    final TourPager pager;
    private PagerScrollListener scrollListener = null;

    TourScrollView(TourPager pager, Context context) {
        super(context);
        this.pager = pager;
    }

    public void setOnScrollListener(PagerScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged();
        }
    }
}
