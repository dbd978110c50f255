package com.cyvatro.sketchbook.brush;

/**
 * Told after the brushes have been refreshed.
 */
public interface BrushChangeListener2 {
	void onChanged();
}
