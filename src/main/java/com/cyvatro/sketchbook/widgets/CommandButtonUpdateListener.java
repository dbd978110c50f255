package com.cyvatro.sketchbook.widgets;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;

/**
 * Keeps a CommandImageButton in step with its command: selection, availability and icon.
 */
class CommandButtonUpdateListener implements CommandItemListener {
    final CommandImageButton button;

    CommandButtonUpdateListener(CommandImageButton button) {
        this.button = button;
    }

    @Override
    public void onStateChanged(BrushInfo info, boolean active) {
        button.setActive(active);
    }

    @Override
    public void onEnabledChanged(BrushInfo info, boolean enabled) {
        button.refreshEnabled();
    }

    @Override
    public void onShapeModeChanged(int mode) {
        button.updateImage();
    }
}
