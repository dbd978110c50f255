/*
 * Redo action that asks the native core to redo and refreshes the layer views on success. It then
 * enables or disables every Redo item from the outcome.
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
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;

import java.util.LinkedList;

public class RedoCommand extends ToggleAction {
	private boolean redoFlag = false;
	public RedoCommand() {
		super("Redo");
	}

	@Override
	public ActionEvent findAction(String nativeName) {
		return null;
	}

	@Override
	public boolean execute2(ActionEvent event) {
		boolean result = false;

		Tool2 tool = ToolManager.getInstance().getCurrentTool();
		// Redo is skipped while the current tool is CanvasTransformTool, returning false; a null
		// tool does not block it.
		if (tool== null || !"CanvasTransformTool".equals(tool.getName())) {
			result = ToolInterface.redo();
			if (result && SketchBook.getInstance().getSketchView().getLayerEditor()!=null) {
				SketchBook.getInstance().getSketchView().getLayerEditor().refreshLayerViews();
				SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
			}
			// A failed redo also disables the Redo items, since the flag follows the result either
			// way.
			redoFlag = result;
			initToggleState();
		}

		return result;
	}

	@Override
	public ToggleState createToggleState() {
		// The action passes itself as both owner and tool.
		return new RedoTool(this, this);
	}

	private void initToggleState() {
		LinkedList<BrushInfo> brushes = CommandManager.getInstance()
				.getItems("Redo");
		for (int i = 0; i < brushes.size(); i++) {
			BrushInfo brushInfo = brushes.get(i);
			brushInfo.setEnabled(redoFlag);
		}
	}
}
