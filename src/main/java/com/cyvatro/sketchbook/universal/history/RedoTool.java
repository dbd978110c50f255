/*
 * Toggle state for the Redo action whose computeState reports canRedo. The constructor registers a
 * RedoCanvasListener on the sketch canvas, so that canvas must exist when the state is created.
 */
package com.cyvatro.sketchbook.universal.history;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ToggleState;
import com.cyvatro.sketchbook.action.Tool2;

public class RedoTool extends ToggleState {
	final RedoCommand owner;
	boolean canRedo = false;

	public RedoTool(RedoCommand owner, Tool2 sketchBook_ToggleAction) {
		super(sketchBook_ToggleAction);
		this.owner = owner;
		notifyListeners();
	}

	private void notifyListeners() {
		// Enable only when there are items to redo
		SketchBook.getInstance().getSketchView().getCanvas().addTransactionListener(new RedoCanvasListener(this));
	}

	@Override
	public boolean computeState() {
		return canRedo;
	}
}
