package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.widgets.CommandImageButton;
import com.cyvatro.sketchbook.widgets.OnCommandStateChangedListener;

/**
 * A tool button of the active-tool strip that turns inactive leaves the strip.
 */
class ButtonStateListener implements OnCommandStateChangedListener {
    final ActiveToolWidget owner;

    ButtonStateListener(ActiveToolWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(CommandImageButton button, boolean active) {
        owner.updateTool(button, active);
    }
}
