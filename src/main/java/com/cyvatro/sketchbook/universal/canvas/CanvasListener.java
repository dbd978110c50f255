package com.cyvatro.sketchbook.universal.canvas;

/**
 * Told, on the UI thread, whether the canvas history has steps to undo and to redo.
 */
public interface CanvasListener {
    void onHistoryChanged(boolean canUndo, boolean canRedo);
}
