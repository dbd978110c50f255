package com.cyvatro.sketchbook.brush;

import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;
import com.cyvatro.sketchbook.nativeinterface.BrushInterface;

/**
 * Paints with the colour picked in the palette's default swatch.
 */
class BrushToolListener implements ColorChangeListener {
	final BrushTool tool;

	BrushToolListener(BrushTool tool) {
		this.tool = tool;
	}

	@Override
	public void onColorChanged(int color) {
		BrushInterface.setBrushColorArgb(color);
	}
}
