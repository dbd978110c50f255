package com.cyvatro.sketchbook.brushui;

/**
 * Told when an edge type is picked in the brush editor.
 */
interface BrushTypeListener {

    void onBrushTypeChanged(BrushType type);
}
