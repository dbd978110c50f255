package com.cyvatro.sketchbook.universal.canvas;

/**
 * Told each time the canvas content is marked dirty.
 */
public interface CanvasDirtyListener {
    void onCanvasDirty();
}
