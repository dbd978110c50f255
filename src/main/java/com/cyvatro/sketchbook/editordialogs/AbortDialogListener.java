package com.cyvatro.sketchbook.editordialogs;

import android.content.DialogInterface;

import com.cyvatro.sketchbook.SketchBook;

/**
 * Both buttons of the text tool's "abort?" dialog. Yes drops the text and returns to the canvas;
 * no keeps editing.
 */
class AbortDialogListener implements DialogInterface.OnClickListener {
    final TextTool tool;

    AbortDialogListener(TextTool tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            tool.cancel();
            SketchBook.getInstance().getSketchView().setGestureSuspended(false);
            tool.returnToCanvas();
        }
    }
}
