/*
 * Click handler for the palette's picker button: it first runs the BackToCanvas command, then
 * toggles the color picker tool.
 */
package com.cyvatro.sketchbook.colorpalette2;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.helpers.Analytics;

class OpenColorPickerListener implements OnClickListener {
	final ColorPalettePanel palette;

	OpenColorPickerListener(ColorPalettePanel palette) {
		this.palette = palette;
	}

	public void onClick(View v) {
		ToolManager bm = ToolManager.getInstance();
		BrushInfo info;

		info = CommandManager.getInstance().getCommand("BackToCanvas");
		bm.invokeCommand(info.getToolName(), info.getName());

		// If ColorPicker is already the current tool it is deactivated; otherwise the
		// ColorPickerPanel command opens it and the opening is logged as coming from the palette.
		if (bm.getCurrentTool() != null
				&& bm.getCurrentTool().getName().contentEquals("ColorPicker")) {
			bm.getCurrentTool().deactivate();
		} else {
			info = CommandManager.getInstance().getCommand("ColorPickerPanel");
			bm.invokeCommand(info.getToolName(), info.getName());
			Analytics.logColorPicker("fromcolorpalette");
		}
	}
}
