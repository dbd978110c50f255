package com.cyvatro.sketchbook.brush;

/**
 * Told when the current brush or its parameters change.
 */
public interface BrushChangeListener {
	void onBrushChanged(Brush brush);
}
