package com.cyvatro.sketchbook.gallery;

import android.view.View;

/**
 * Confirms the custom size: with both fields in range the size is remembered as the custom size
 * and applied as typed, without swapping; otherwise nothing happens.
 */
class CheckButtonClickListener implements View.OnClickListener {

    final CustomSizePanel panel;

    CheckButtonClickListener(CustomSizePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        String widthText = panel.widthInput.getText().toString();
        String heightText = panel.heightInput.getText().toString();
        if (!panel.isNonEmptyInRange(widthText) || !panel.isNonEmptyInRange(heightText))
            return;
        panel.width = Integer.parseInt(widthText);
        panel.height = Integer.parseInt(heightText);
        panel.saveSize();
        panel.dialog.applySize(panel.width, panel.height, true, false);
    }
}
