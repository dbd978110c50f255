package com.cyvatro.sketchbook.radialmenu;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandListener;

/**
 * After the button's command has run, the button shows the resulting state.
 */
class CommandListenerImpl implements CommandListener {
    final RadialButton button;

    CommandListenerImpl(RadialButton button) {
        this.button = button;
    }

    @Override
    public void onInvoked(BrushInfo info) {
        button.refresh();
    }
}
