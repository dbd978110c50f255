package com.cyvatro.sketchbook.toolbar;

import android.graphics.Typeface;

import com.cyvatro.sketchbook.editordialogs.TextChangeListener;

/**
 * Takes the text and typeface entered in the text input or the size picker and passes them on to
 * the text tool.
 */
class FontDialogListener implements TextChangeListener {
    final TextToolbar toolbar;

    FontDialogListener(TextToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onTextChanged(String text, Typeface typeface) {
        toolbar.text = text;
        toolbar.typeface = typeface;
        toolbar.notifyTextChanged();
    }

    @Override
    public void onOpacityChanged(int opacity) {
        if (toolbar.textChangeListener != null) {
            toolbar.textChangeListener.onOpacityChanged(opacity);
        }
    }
}
