package com.cyvatro.sketchbook.layereditor;

/**
 * Told when a row's drag handle is pressed or let go.
 */
public interface OnHandleDownListener {
    void onHandleDown(LayerItemView item, boolean down);
}
