package com.cyvatro.sketchbook.universal.canvas.tools;

import android.content.DialogInterface;

/**
 * A dialog dismissed with Back keeps the transform running, like the negative button.
 */
class AbortCancelListener implements DialogInterface.OnCancelListener {
    final CanvasTransformTool tool;

    AbortCancelListener(CanvasTransformTool canvastransformtool) {
        tool = canvastransformtool;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        tool.cancelTransform(false);
    }
}
