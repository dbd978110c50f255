package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Opens the text toolbar's colour picker.
 */
class ColorButtonClickListener implements View.OnClickListener {
    final TextToolbar toolbar;

    ColorButtonClickListener(TextToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.showColorPicker();
    }
}
