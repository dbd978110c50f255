package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * Reports a tapped SBNavigatorBar tab to the bar.
 */
class NavigatorItemTapListener implements View.OnClickListener {
    final SBNavigatorBar bar;

    NavigatorItemTapListener(SBNavigatorBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.onItemTapped(v);
    }
}
