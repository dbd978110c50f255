package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushChangeListener;
import com.cyvatro.sketchbook.brush.BrushManager;

/**
 * On a brush change the active-tool strip shows the current drawing shape, or no shape icon for
 * free drawing.
 */
class ColorChangedListener implements BrushChangeListener {
    final ActiveToolWidget owner;

    ColorChangedListener(ActiveToolWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onBrushChanged(Brush brush) {
        owner.setOptionIcon(BrushManager.getInstance().getBrushSize());
    }
}
