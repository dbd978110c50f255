package com.cyvatro.sketchbook.layereditor;

/**
 * Told after a sync that added or removed layers or changed the current one.
 */
public interface LayerChangeListener {
    void onLayersChanged(LayerManager manager);
}
