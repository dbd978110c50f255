package com.cyvatro.sketchbook.editordialogs;

import com.cyvatro.sketchbook.coloreditor.ColorChangedListener2;

/**
 * Passes the colour set in the dialog's editor on to the dialog's listener.
 */
class ColorEditorListener implements ColorChangedListener2 {
    final ColorPickerDialog dialog;

    ColorEditorListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorChanged(int color) {
        dialog.notifyColorChanged(color);
    }
}
