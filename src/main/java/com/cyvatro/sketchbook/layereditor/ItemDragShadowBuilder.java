package com.cyvatro.sketchbook.layereditor;

import android.view.View;

/**
 * The drag shadow of a row is the row itself.
 */
class ItemDragShadowBuilder extends View.DragShadowBuilder {
    final LayerItemView item;

    ItemDragShadowBuilder(View view, LayerItemView item) {
        super(view);
        this.item = item;
    }
}
