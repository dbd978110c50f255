/*
 * Dismiss handler for the colour picker dialog: when the dialog closes, it asks its owner to take
 * the embedded colour editor panel out again.
 */
package com.cyvatro.sketchbook.editordialogs;

import android.content.DialogInterface;

class ColorDialogDismissListener
    implements DialogInterface.OnDismissListener
{
    
    final ColorPickerDialog owner;
    
    
    ColorDialogDismissListener(ColorPickerDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        owner.detachEditorPanel();
    }

}
