package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {
    final LayerItemView item;

    ItemClickHandler(LayerItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.performSelect();
    }
}
