package com.cyvatro.sketchbook.radialmenu;

import android.view.View;

/**
 * A long press on an edge button applies the brush and colour stored there.
 */
class LongPressListener implements View.OnLongClickListener {
    final RadialMenu menu;

    LongPressListener(RadialMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onLongClick(View v) {
        RadialMenu.dispatchLongPress(menu, (RadialButton) v);
        return true;
    }
}
