package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * A tap on one page dot: the dot's tag is its page index, and the page is selected when the
 * indicator's listener agrees.
 */
class IndicatorClickListener implements View.OnClickListener {
    final PageIndicator indicator;

    IndicatorClickListener(PageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        if (indicator.itemClickListener != null && indicator.itemClickListener.onItemClick(index)) {
            indicator.selectPage(index);
        }
    }
}
