package com.cyvatro.sketchbook.layereditor;

/**
 * Told when the user picks the layer of a row.
 */
public interface OnLayerSelectedListener {
    void onLayerSelected(Layer layer, LayerItemView item);
}
