package com.cyvatro.sketchbook.brush;

import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;
import com.cyvatro.sketchbook.nativeinterface.BrushInterface;

/**
 * Fills with the colour picked in the palette's default swatch.
 */
class FloodFillSwatchListener implements ColorChangeListener {
	final FloodFillTool tool;

	FloodFillSwatchListener(FloodFillTool tool) {
		this.tool = tool;
	}

	@Override
	public void onColorChanged(int color) {
		BrushInterface.setBrushColorArgb(color);
	}
}
