package com.cyvatro.sketchbook.brushpalette;

import android.view.View;
import android.view.ViewGroup;

import com.cyvatro.sketchbook.brush.BrushChangeListener2;

/**
 * After the brushes have been refreshed, every palette item shows its brush's icon again.
 */
class PaletteBrushChangeListener implements BrushChangeListener2 {
    final BrushPalette palette;

    PaletteBrushChangeListener(BrushPalette palette) {
        this.palette = palette;
    }

    @Override
    public void onChanged() {
        refreshItems(palette);
    }

    private static void refreshItems(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BrushPaletteItem) {
                ((BrushPaletteItem) child).refreshIcon();
            } else if (child instanceof ViewGroup) {
                refreshItems((ViewGroup) child);
            }
        }
    }
}
