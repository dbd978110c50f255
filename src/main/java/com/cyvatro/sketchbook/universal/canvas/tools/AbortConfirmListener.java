package com.cyvatro.sketchbook.universal.canvas.tools;

import android.content.DialogInterface;

/**
 * Listener for the dialog's positive button. It dismisses the dialog and calls
 * cancelTransform(true), so the layer goes back to how it was.
 */
class AbortConfirmListener implements DialogInterface.OnClickListener {
    final CanvasTransformTool tool;

    AbortConfirmListener(CanvasTransformTool canvastransformtool) {
        tool = canvastransformtool;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        tool.cancelTransform(true);
    }
}
