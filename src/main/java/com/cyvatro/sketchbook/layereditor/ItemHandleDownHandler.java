package com.cyvatro.sketchbook.layereditor;

/**
 * Keeps the list's handState: whether a row is held.
 */
class ItemHandleDownHandler implements OnHandleDownListener {
    final LayerListView list;

    ItemHandleDownHandler(LayerListView list) {
        this.list = list;
    }

    @Override
    public void onHandleDown(LayerItemView item, boolean down) {
        list.handState = down;
    }
}
