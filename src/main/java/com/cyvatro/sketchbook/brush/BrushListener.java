package com.cyvatro.sketchbook.brush;

/**
 * Told when a brush is applied.
 */
public interface BrushListener {
	void onBrushSelected(Brush brush);
}
