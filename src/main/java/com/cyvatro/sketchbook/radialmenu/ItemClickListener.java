package com.cyvatro.sketchbook.radialmenu;

import android.view.View;

/**
 * A tap on an edge button stores the current brush and colour there.
 */
class ItemClickListener implements ItemClickedListener {
    final RadialMenu menu;

    ItemClickListener(RadialMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onItemClicked(View view) {
        return RadialMenu.dispatchItemClick(menu, view);
    }
}
