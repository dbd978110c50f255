package com.cyvatro.sketchbook.brushpalette;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;

/**
 * Keeps a palette item in step with its brush command: checked while current, disabled icon
 * while unavailable.
 */
class ItemCommandListener implements CommandItemListener {
    final BrushPaletteItem item;

    ItemCommandListener(BrushPaletteItem item) {
        this.item = item;
    }

    @Override
    public void onStateChanged(BrushInfo info, boolean active) {
        item.setState(active);
    }

    @Override
    public void onEnabledChanged(BrushInfo info, boolean enabled) {
        item.refreshIcon();
    }

    @Override
    public void onShapeModeChanged(int mode) {
    }
}
