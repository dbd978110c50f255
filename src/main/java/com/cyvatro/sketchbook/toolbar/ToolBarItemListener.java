package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;

/**
 * Follows the command's availability and shape: the item dims or shows the shape's icon.
 */
class ToolBarItemListener implements CommandItemListener {
    final ToolBarItem item;

    ToolBarItemListener(ToolBarItem item) {
        this.item = item;
    }

    @Override
    public void onStateChanged(BrushInfo info, boolean active) {
    }

    @Override
    public void onEnabledChanged(BrushInfo info, boolean enabled) {
        item.refreshState();
    }

    @Override
    public void onShapeModeChanged(int mode) {
        item.onSizeChanged(mode);
    }
}
