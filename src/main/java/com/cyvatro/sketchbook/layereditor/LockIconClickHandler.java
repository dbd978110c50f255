package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class LockIconClickHandler implements View.OnClickListener {
    final LayerItemView item;

    LockIconClickHandler(LayerItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.toggleLock();
    }
}
