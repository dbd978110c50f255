package com.cyvatro.sketchbook.tour;

import android.view.View;

/**
 * A tapped dot scrolls the tour to its page.
 */
class DotClickListener implements View.OnClickListener {
    final DotBar bar;

    DotClickListener(DotBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.pager.scrollToPage(((DotIndicator) v).getPage());
    }
}
