package com.cyvatro.sketchbook.brushpalette;

import android.view.View;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.brushui.BrushPresetPanel;
import com.cyvatro.sketchbook.widgets.AnchoredPopup;
import com.cyvatro.sketchbook.widgets.WidgetListener;

/**
 * When the brush library closes, its editors are released and the palette's selected slot takes
 * the brush that was picked in the library.
 */
class BrushPopupListener implements WidgetListener {
    final BrushPalettePopup popup;

    BrushPopupListener(BrushPalettePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClosed(AnchoredPopup widget) {
        popup.releaseEditors();
        Brush brush = BrushManager.getInstance().getCurrentBrush();
        if (brush != null) {
            // Preset buttons are tagged with their brush name.
            View button = BrushPresetPanel.getInstance().findViewWithTag(brush.getName());
            SketchBook.getInstance().getSketchView().getBrushPalette().replaceSelectedCmd(button);
        }
    }
}
