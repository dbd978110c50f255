package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.coloreditor.ColorChangedListener2;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;

/**
 * A colour picked for the text becomes the palette's current colour, which is the text tool's
 * swatch while the tool runs.
 */
class ColorPopupListener implements ColorChangedListener2 {
    final TextToolbar toolbar;

    ColorPopupListener(TextToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onColorChanged(int color) {
        ColorPalette.getInstance().setCurrentColor(color);
    }
}
