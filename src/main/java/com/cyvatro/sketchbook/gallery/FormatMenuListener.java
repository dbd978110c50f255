package com.cyvatro.sketchbook.gallery;

import android.view.MenuItem;
import android.widget.Button;
import android.widget.PopupMenu;

/**
 * A format picked from the export format menu becomes the export format and the button text.
 */
class FormatMenuListener implements PopupMenu.OnMenuItemClickListener {

    final ExportBrowser owner;
    final Button button;

    FormatMenuListener(ExportBrowser owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.onFormatSelected(button, item);
        return true;
    }
}
