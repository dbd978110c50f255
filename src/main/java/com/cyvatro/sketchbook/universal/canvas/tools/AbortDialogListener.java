/*
 * Handles the abort dialog's negative button: it dismisses the dialog and calls
 * cancelTransform(false), which resets nothing, so the transform keeps running.
 */
package com.cyvatro.sketchbook.universal.canvas.tools;

import android.content.DialogInterface;

class AbortDialogListener implements DialogInterface.OnClickListener {
    final CanvasTransformTool tool;

    AbortDialogListener(CanvasTransformTool canvastransformtool) {
        tool = canvastransformtool;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        tool.cancelTransform(false);
    }
}
