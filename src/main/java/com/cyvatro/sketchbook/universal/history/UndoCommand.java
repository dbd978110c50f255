/*
 * Undo action that runs the native undo unless the current tool forbids it and refreshes the layer
 * views on success. It then sets the enabled state of every Undo item from the result.
 */
package com.cyvatro.sketchbook.universal.history;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.action.ToggleState;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.brush.FloodFillTool;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;

import java.util.LinkedList;

public class UndoCommand extends ToggleAction {

	private boolean undoFlag = false;
	public UndoCommand() {
		super("Undo");
	}

	@Override
	public ActionEvent findAction(String nativeName) {
		return null;
	}

	@Override
	public boolean execute2(ActionEvent event) {
		boolean result = false;
		Tool2 tool = ToolManager.getInstance().getCurrentTool();
		// Both blocked cases return false without touching the Undo items; the FloodFillTool cast
		// is reached only for a tool named FloodFill.
		if (tool != null && tool.getName().contentEquals("CanvasTransformTool")) {
		    //In transform mode, disable undo/redo
		} else if (tool != null && tool.getName().contentEquals("FloodFill") &&
			((FloodFillTool)tool).isBusy()) {
		    //No undo while the flood fill is busy
		} else {
			result = ToolInterface.undo();
			if (result && SketchBook.getInstance().getSketchView().getLayerEditor()!=null) {
				SketchBook.getInstance().getSketchView().getLayerEditor().refreshLayerViews();
				SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
			}
			// A failed undo also disables the Undo items.
			undoFlag = result;
			initToggleState();
		}

		return result;
	}

	@Override
	public ToggleState createToggleState() {
		// Passes itself as both owner and tool.
		return new UndoTool(this, this);
	}
	
	private void initToggleState() {
		LinkedList<BrushInfo> brushes = CommandManager.getInstance()
				.getItems("Undo");
		for (int i = 0; i < brushes.size(); i++) {
			BrushInfo brushInfo = brushes.get(i);
			brushInfo.setEnabled(undoFlag);
		}		
	}
}
