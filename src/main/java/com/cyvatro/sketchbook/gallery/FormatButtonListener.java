package com.cyvatro.sketchbook.gallery;

import android.view.View;

/**
 * The format button opens the export format menu.
 */
class FormatButtonListener implements View.OnClickListener {

    final ExportBrowser owner;

    FormatButtonListener(ExportBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.formatMenu.show();
    }
}
