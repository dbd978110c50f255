/*
 * Toggle state for the Undo action whose computeState reports canUndo. canUndo starts false and is
 * updated by the UndoCanvasListener that the constructor registers on the sketch canvas.
 */
package com.cyvatro.sketchbook.universal.history;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ToggleState;
import com.cyvatro.sketchbook.action.Tool2;

public class UndoTool extends ToggleState {
	final UndoCommand owner;
	boolean canUndo = false;

	public UndoTool(UndoCommand owner, Tool2 sketchBook_ToggleAction) {
		super(sketchBook_ToggleAction);
		this.owner = owner;
		notifyListeners();
	}

	private void notifyListeners() {
		// Enable only when there are items to undo
		SketchBook.getInstance().getSketchView().getCanvas().addTransactionListener(new UndoCanvasListener(this));
	}

	@Override
	public boolean computeState() {
		return canUndo;
	}
}
