package com.cyvatro.sketchbook.brushui;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;

/**
 * Shows a brush button selected while its brush is the current one.
 */
class CommandListener implements CommandItemListener {
    final CommandButton button;

    CommandListener(CommandButton button) {
        this.button = button;
    }

    @Override
    public void onStateChanged(BrushInfo info, boolean active) {
        button.setState(active);
    }

    @Override
    public void onEnabledChanged(BrushInfo info, boolean enabled) {
        button.setEnabled(enabled);
    }

    @Override
    public void onShapeModeChanged(int mode) {
    }
}
