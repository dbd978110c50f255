package com.cyvatro.sketchbook.gallery;

import android.content.DialogInterface;

/**
 * "Discard" in the save-before-new dialog: closes it and goes on to the new sketch unsaved.
 */
class DiscardButtonListener implements DialogInterface.OnClickListener {

    final SaveBeforeNewDialog owner;

    DiscardButtonListener(SaveBeforeNewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.closeDialog();
        owner.startNewSketch();
    }
}
