package com.cyvatro.sketchbook.gallery;

import android.content.DialogInterface;

/**
 * "Save" in the save-before-new dialog: saves, and the new sketch follows once the save is done.
 */
class SaveButtonListener implements DialogInterface.OnClickListener {

    final SaveBeforeNewDialog owner;

    SaveButtonListener(SaveBeforeNewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.createMessage();
    }
}
