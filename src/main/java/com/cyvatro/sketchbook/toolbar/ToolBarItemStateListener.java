package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;

/**
 * Follows the command's on/off state: the item shows its active or normal icon.
 */
class ToolBarItemStateListener implements CommandItemListener {
    final ToolBarItem item;

    ToolBarItemStateListener(ToolBarItem item) {
        this.item = item;
    }

    @Override
    public void onStateChanged(BrushInfo info, boolean active) {
        item.setState(active);
    }

    @Override
    public void onEnabledChanged(BrushInfo info, boolean enabled) {
    }

    @Override
    public void onShapeModeChanged(int mode) {
    }
}
