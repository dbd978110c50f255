package com.cyvatro.sketchbook.layereditor;

/**
 * Told after the layer popup has been bound to a layer.
 */
public interface RefreshCallback {
    void onRefresh();
}
