package com.cyvatro.sketchbook.radialmenu;

import android.view.View;

/**
 * A tap on a marking-menu button runs its command.
 */
class ClickHandler implements View.OnClickListener {
    final RadialButton button;

    ClickHandler(RadialButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.onSingleTap();
    }
}
