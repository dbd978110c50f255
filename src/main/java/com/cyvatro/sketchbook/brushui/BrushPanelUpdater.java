package com.cyvatro.sketchbook.brushui;

import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushChangeListener;

/**
 * Brings the brush panel up to date on every brush change.
 */
class BrushPanelUpdater implements BrushChangeListener {
    final BrushPanelContainer container;

    BrushPanelUpdater(BrushPanelContainer container) {
        this.container = container;
    }

    @Override
    public void onBrushChanged(Brush brush) {
        container.onBrushChanged(brush);
    }
}
