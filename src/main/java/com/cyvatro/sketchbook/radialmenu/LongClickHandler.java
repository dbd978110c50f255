package com.cyvatro.sketchbook.radialmenu;

import android.view.View;

/**
 * A long press on a corner shortcut opens the list of commands to put there.
 */
class LongClickHandler implements View.OnLongClickListener {
    final RadialButton button;

    LongClickHandler(RadialButton button) {
        this.button = button;
    }

    @Override
    public boolean onLongClick(View v) {
        return button.handleLongClick(v);
    }
}
