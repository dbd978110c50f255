/*
 * Toggle action whose execute2 restores the previously used brush through BrushManager and returns
 * false; findAction always returns null.
 */
package com.cyvatro.sketchbook.brush;

import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;

public class PreviewBrushTool extends ToggleAction {

	public PreviewBrushTool() {
		super("PreviewBrush");
	}

	@Override
	public boolean execute2(ActionEvent ae) {
		BrushManager.getInstance().restoreLastBrush();
		
		return false;
	}
	
	@Override
	public ActionEvent findAction(String id) {
		return null;
	}
}
