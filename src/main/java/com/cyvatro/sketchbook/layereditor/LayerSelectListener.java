package com.cyvatro.sketchbook.layereditor;

/**
 * Told when another layer becomes the current one.
 */
public interface LayerSelectListener {
    void onCurrentLayerChanged(Layer layer);
}
