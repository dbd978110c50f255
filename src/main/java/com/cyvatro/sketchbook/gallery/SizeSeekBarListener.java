package com.cyvatro.sketchbook.gallery;

import android.widget.SeekBar;

/**
 * Dragging the size slider writes progress + minValue into the focused size field (the width
 * field when neither has focus); that field's text watcher does the rest.
 */
class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final CustomSizePanel panel;

    SizeSeekBarListener(CustomSizePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (panel.updatingSeekBar)
            return;
        SizeInputField field = panel.heightInput.isFocused() ? panel.heightInput : panel.widthInput;
        field.setText(String.valueOf(progress + panel.minValue));
        field.setSelection(field.getText().length());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
