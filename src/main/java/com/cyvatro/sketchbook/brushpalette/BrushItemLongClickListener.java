package com.cyvatro.sketchbook.brushpalette;

import android.view.View;

/**
 * A long press on a palette item selects it and opens the brush library to replace it.
 */
class BrushItemLongClickListener implements View.OnLongClickListener {
    final BrushPaletteItem item;

    BrushItemLongClickListener(BrushPaletteItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        item.onClicked(v);
        return true;
    }
}
