package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * The header's up button: moves the source to the parent directory.
 */
class BrowserUpClickListener implements View.OnClickListener {
    final FileBrowser browser;

    BrowserUpClickListener(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.selectedPosition = -1;
        browser.source.goUp();
        browser.refresh();
    }
}
