/*
 * Handles a click on the panel's color picker button by invoking two named commands through the
 * tool manager: first "BackToCanvas", then "ColorPickerPanel". It then logs a single-tap color
 * picker event to analytics.
 */
package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.helpers.Analytics;

class BackToCanvasListener implements View.OnClickListener
{
	final ColorEditorPanel panel;

	BackToCanvasListener(ColorEditorPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		ToolManager tooManager = ToolManager.getInstance();
		// Each command is looked up by name, and it supplies the tool name and the command name
		// passed to invokeCommand.
		BrushInfo bi = CommandManager.getInstance().getCommand("BackToCanvas");

		tooManager.invokeCommand(bi.getToolName(), bi.getName());

		bi = CommandManager.getInstance().getCommand("ColorPickerPanel");
		tooManager.invokeCommand(bi.getToolName(), bi.getName());

		Analytics.logColorPicker("singletap");
	}
}
