package com.cyvatro.sketchbook.brushpalette;

import android.view.View;

/**
 * A tap on a palette item selects its brush; a tap on the item already selected also opens the
 * brush library to replace it.
 */
class BrushItemClickListener implements View.OnClickListener {
    final BrushPaletteItem item;

    BrushItemClickListener(BrushPaletteItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.getPalette() != null && item.getPalette().getSelected() == item) {
            item.onClicked(v);
        } else {
            item.select();
        }
    }
}
