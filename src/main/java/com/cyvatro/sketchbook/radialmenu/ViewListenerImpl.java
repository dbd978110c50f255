package com.cyvatro.sketchbook.radialmenu;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;

/**
 * Any change of the button's command item shows again on the button.
 */
class ViewListenerImpl implements CommandItemListener {
    final RadialButton button;

    ViewListenerImpl(RadialButton button) {
        this.button = button;
    }

    @Override
    public void onStateChanged(BrushInfo info, boolean active) {
        button.refresh();
    }

    @Override
    public void onEnabledChanged(BrushInfo info, boolean enabled) {
        button.refresh();
    }

    @Override
    public void onShapeModeChanged(int mode) {
        button.refresh();
    }
}
