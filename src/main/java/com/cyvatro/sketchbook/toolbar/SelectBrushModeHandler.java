package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;

/**
 * The brush tool broadcasts its shape through the SelectBrushMode command; the shape bar
 * highlights the button of that shape.
 */
class SelectBrushModeHandler implements CommandItemListener {
    final ShapeModeBar bar;

    SelectBrushModeHandler(ShapeModeBar bar) {
        this.bar = bar;
    }

    @Override
    public void onStateChanged(BrushInfo info, boolean active) {
    }

    @Override
    public void onEnabledChanged(BrushInfo info, boolean enabled) {
    }

    @Override
    public void onShapeModeChanged(int mode) {
        if (mode >= 0 && mode < bar.shapeButtons.length) {
            bar.buttonGroup.select(bar.shapeButtons[mode]);
        }
    }
}
