package com.cyvatro.sketchbook.gallery;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the width field: a value in range becomes the width (the height follows when
 * proportions are kept) and moves the slider; a value out of range turns the text red.
 */
class WidthTextWatcher implements TextWatcher {

    final CustomSizePanel panel;

    WidthTextWatcher(CustomSizePanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (panel.updatingText)
            return;
        String text = s.toString();
        if (!panel.isInRange(text)) {
            panel.widthInput.setTextColor(Color.RED);
            return;
        }
        int value = Integer.parseInt(text);
        if (panel.proportionCheckBox.isChecked() && panel.width > 0) {
            int newHeight = Math.round((float) value * panel.height / panel.width);
            panel.height = newHeight;
            panel.updatingText = true;
            panel.heightInput.setText(String.valueOf(newHeight));
            panel.updatingText = false;
            panel.heightInput.setTextColor(panel.isInRange(String.valueOf(newHeight)) ? Color.BLACK : Color.RED);
        }
        panel.width = value;
        panel.widthInput.setTextColor(Color.BLACK);
        panel.widthInput.applyTypedValue();
        panel.updateMemoryLabel();
    }
}
