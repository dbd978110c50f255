package com.cyvatro.sketchbook.layereditor;

import com.cyvatro.sketchbook.universal.canvas.OnCanvasResizedListener;

/**
 * A new canvas size means new layers: reload them and fit the panel.
 */
class CanvasResizeHandler implements OnCanvasResizedListener {
    final LayerEditor editor;

    CanvasResizeHandler(LayerEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onCanvasResized(int width, int height) {
        editor.refreshLayers();
        editor.refreshPanel();
    }
}
