package com.cyvatro.sketchbook.editordialogs;

import android.view.View;

/**
 * The text popup takes window focus only while its text field has focus, so the keyboard can
 * type into it; otherwise touches pass on to the canvas.
 */
class TextCommandFocusListener implements View.OnFocusChangeListener {
    final TextCommandView view;

    TextCommandFocusListener(TextCommandView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        view.setPopupFocusable(hasFocus);
    }
}
