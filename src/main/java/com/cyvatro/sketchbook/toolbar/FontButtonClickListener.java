package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * Opens the text toolbar's font picker.
 */
class FontButtonClickListener implements View.OnClickListener {
    final TextToolbar toolbar;

    FontButtonClickListener(TextToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.showFontPicker();
    }
}
