/*
 * Keeps the preset panel's page and scroll-state fields in step with its ViewPager. The page
 * indicator moves only after scrolling settles.
 */
package com.cyvatro.sketchbook.brushui;

import android.support.v4.view.ViewPager;

class PagerChangeListener
    implements ViewPager.OnPageChangeListener
{

    PagerChangeListener(BrushPresetPanel brushpresetpanel)
    {
        owner = brushpresetpanel;
    }

    public void onPageScrollStateChanged(int state)
    {
        owner.scrollState = state;
        // Update the indicator dots once scrolling has settled
        if(owner.scrollState == ViewPager.SCROLL_STATE_IDLE)
            owner.pageIndicator.selectPage(owner.currentPage);
    }

    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
        // While scrolling, position is the page at the left of the visible area, so currentPage
        // can change several times; the indicator reads it only once the pager is idle.
        owner.currentPage = position;
    }

    public void onPageSelected(int position)
    {
        owner.currentPage = position;
    }

    final BrushPresetPanel owner;
}
