package com.cyvatro.sketchbook.gallery;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the height field: a value in range becomes the height (the width follows when
 * proportions are kept) and moves the slider; a value out of range turns the text red.
 */
class HeightTextWatcher implements TextWatcher {

    final CustomSizePanel panel;

    HeightTextWatcher(CustomSizePanel panel) {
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
            panel.heightInput.setTextColor(Color.RED);
            return;
        }
        int value = Integer.parseInt(text);
        if (panel.proportionCheckBox.isChecked() && panel.height > 0) {
            int newWidth = Math.round((float) value * panel.width / panel.height);
            panel.width = newWidth;
            panel.updatingText = true;
            panel.widthInput.setText(String.valueOf(newWidth));
            panel.updatingText = false;
            panel.widthInput.setTextColor(panel.isInRange(String.valueOf(newWidth)) ? Color.BLACK : Color.RED);
        }
        panel.height = value;
        panel.heightInput.setTextColor(Color.BLACK);
        panel.heightInput.applyTypedValue();
        panel.updateMemoryLabel();
    }
}
