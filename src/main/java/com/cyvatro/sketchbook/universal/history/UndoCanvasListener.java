/*
 * Copies the undo availability from each history change into its UndoTool and refreshes it;
 * canRedo is ignored.
 */
package com.cyvatro.sketchbook.universal.history;

import com.cyvatro.sketchbook.universal.canvas.CanvasListener;

class UndoCanvasListener implements CanvasListener {
	final UndoTool owner;

	UndoCanvasListener(UndoTool owner) {
		this.owner = owner;
	}

	@Override
	public void onHistoryChanged(boolean canUndo, boolean canRedo) {
		owner.canUndo = canUndo;
		owner.refresh();
	}
}
