package com.cyvatro.sketchbook.brush;

/**
 * Told when the brush tool's line shape changes (0 freehand, 1 line, 2 rectangle, 3 oval, ...).
 */
public interface BrushSizeListener {
	void onSizeChanged(int shape);
}
