package com.cyvatro.sketchbook.brushui;

import android.support.v4.view.bk;

class PagerChangeListener
    implements bk
{

    PagerChangeListener(BrushPresetPanel brushpresetpanel)
    {
        owner = brushpresetpanel;
    }

    public void b(int state)
    {
        owner.pageOffset = state;
        // Update the indicator once scrolling has settled
        if(owner.pageOffset == 0)
            owner.pageIndicator.setCurrentPage(owner.currentPage);
    }

    /**
     * Both position callbacks overwrite currentPage; the indicator picks it up only when the state
     * value returns to 0.
     */
    public void a(int position, float offset, int offsetPixels)
    {
        owner.currentPage = position;
    }

    public void a(int position)
    {
        owner.currentPage = position;
    }

    final BrushPresetPanel owner;
}
