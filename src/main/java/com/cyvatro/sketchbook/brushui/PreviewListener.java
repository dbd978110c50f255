package com.cyvatro.sketchbook.brushui;

import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;

/**
 * The brush preview is drawn again in each new colour.
 */
class PreviewListener implements ColorChangeListener {
    final BrushPreview preview;

    PreviewListener(BrushPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onColorChanged(int color) {
        preview.refresh();
    }
}
