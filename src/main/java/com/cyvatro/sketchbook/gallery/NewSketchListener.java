package com.cyvatro.sketchbook.gallery;

/**
 * Receives the canvas size picked in the CanvasSizeDialog.
 */
public interface NewSketchListener {

    void onSizeSelected(int width, int height);
}
