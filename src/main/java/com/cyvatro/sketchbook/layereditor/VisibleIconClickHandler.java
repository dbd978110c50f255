package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class VisibleIconClickHandler implements View.OnClickListener {
    final LayerItemView item;

    VisibleIconClickHandler(LayerItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.toggleVisibility();
    }
}
