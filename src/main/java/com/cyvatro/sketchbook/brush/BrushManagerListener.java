/*
 * Forwards a brush's selection callback to BrushManager.selectBrush, using the brush's name.
 */
package com.cyvatro.sketchbook.brush;

class BrushManagerListener implements BrushListener {
	final BrushManager manager;

	BrushManagerListener(BrushManager bm) {
		manager = bm;
	}

	@Override
	public void onBrushSelected(Brush brush) {
		manager.selectBrush(brush.getName());
	}
}
