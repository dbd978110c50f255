package com.cyvatro.sketchbook.content;

import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushChangeListener;

/**
 * Keeps the bar's scrim in step with the current brush.
 */
class brushListener implements BrushChangeListener {
    final BrushColorBar owner;

    brushListener(BrushColorBar owner) {
        this.owner = owner;
    }

    @Override
    public void onBrushChanged(Brush brush) {
        owner.updateScrim(brush);
    }
}
