package com.cyvatro.sketchbook.pomdialog;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.widgets.OnPopupItemClickListener;

/**
 * Stores the picked pen mode and closes the dialog. Row 0 is On and row 1 is Off, in the order of
 * the list's visible items; either choice leaves automatic mode.
 */
class PomModeListClickListener implements OnPopupItemClickListener {
    final PomModeList list;

    PomModeListClickListener(PomModeList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(int index) {
        if (index != 0 && index != 1) {
            return;
        }
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putBoolean("activepom", false, SketchBook.getInstance());
        prefs.putBoolean("pomstatus", index == 0, SketchBook.getInstance());
        list.syncChecked();
        list.owner.dismiss();
    }
}
