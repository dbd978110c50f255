/*
 * Registers two commands that are not brushes, the last-brush preview and flood fill, with
 * CommandManager; BrushManager.initialize calls this after creating the brush commands.
 */
package com.cyvatro.sketchbook.brush;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.huahua.dd.c.R;

public class ToolCommands {
	
	static String TAG = "BrushTool";	
	
	static void registerCommands()
	{
		CommandManager cm = CommandManager.getInstance();

		BrushInfo bi1 = new BrushInfo("PreviewBrush","PreviewBrush");
		bi1.setIcon(R.drawable.last_brush);
		bi1.setLabel(ActivityHolder.getString(R.string.command_last_brush));
		cm.register("PreviewBrush", bi1);
		
		// fill
		BrushInfo bi2 = new BrushInfo("FloodFill","FloodFill");
		bi2.setIcon(R.drawable.floodfill);
		// This label is a literal, while the preview label comes from the string resources.
		bi2.setLabel("Flood Fill");
		cm.register("FloodFill", bi2);		
	}
}
