package com.cyvatro.sketchbook.layereditor;

/**
 * Told when the user changed a property (visibility, transparency lock) of the layer of a row.
 */
public interface OnLayerModifiedListener {
    void onLayerModified(Layer layer, LayerItemView item);
}
