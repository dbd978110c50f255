package com.cyvatro.sketchbook.widgets;

import android.view.View;

import com.huahua.dd.c.R;

/**
 * Handles clicks in the header row by forwarding the appropriate selection
 * event to the FileSource.
 *
 */
class BrowserHeaderClickListener implements View.OnClickListener {

    final FileBrowser browser;

    BrowserHeaderClickListener(FileBrowser inBrowser) {
        browser = inBrowser;
    }

    /**
     * The clicked view is ignored. The header always reports button1's id as the selection.
     */
    @Override
    public void onClick(View v) {
        browser.source.onSelectionChanged(R.id.filebrowser_header_button1);
    }

}
