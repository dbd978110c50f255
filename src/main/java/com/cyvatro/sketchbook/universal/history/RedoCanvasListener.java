package com.cyvatro.sketchbook.universal.history;

import com.cyvatro.sketchbook.universal.canvas.CanvasListener;

class RedoCanvasListener implements CanvasListener {
	final RedoTool owner;

	RedoCanvasListener(RedoTool owner) {
		this.owner = owner;
	}

	/**
	 * Updates only the redo state; canUndo is ignored here.
	 */
	@Override
	public void onHistoryChanged(boolean canUndo, boolean canRedo) {
		owner.canRedo = canRedo;
		owner.refresh();
	}
}
