/*
 * Passes a double click from the color editor to the owning ContentView, which then invokes the
 * command registered as BackToCanvas.
 */
package com.cyvatro.sketchbook.content;

import android.view.View;

import com.cyvatro.sketchbook.coloreditor.ColorEditorListener;

class BackToCanvasListener implements ColorEditorListener {
    final ContentView owner;

    BackToCanvasListener(ContentView contentView) {
        owner = contentView;
    }

    @Override
    public void onDoubleClick(View v) {
        owner.backToCanvas();
    }
}
