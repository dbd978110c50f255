package com.cyvatro.sketchbook.editordialogs;

import android.graphics.Typeface;

/**
 * Told about edits to the placed text: its content and typeface, or its opacity (alpha 0-255).
 */
public interface TextChangeListener {

    void onTextChanged(String text, Typeface typeface);

    void onOpacityChanged(int opacity);
}
