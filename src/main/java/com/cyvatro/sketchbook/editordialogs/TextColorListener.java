package com.cyvatro.sketchbook.editordialogs;

import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;

/**
 * Follows the text tool's colour swatch: the placed text takes each new colour.
 */
class TextColorListener implements ColorChangeListener {
    final TextTool tool;

    TextColorListener(TextTool tool) {
        this.tool = tool;
    }

    @Override
    public void onColorChanged(int color) {
        if (tool.textItem != null) {
            tool.textItem.textColor = color;
            tool.reactivate(tool.textItem);
        }
    }
}
