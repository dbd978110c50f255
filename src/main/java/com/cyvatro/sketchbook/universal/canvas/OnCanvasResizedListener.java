package com.cyvatro.sketchbook.universal.canvas;

/**
 * Told when the canvas takes a new size.
 */
public interface OnCanvasResizedListener {
    void onCanvasResized(int width, int height);
}
