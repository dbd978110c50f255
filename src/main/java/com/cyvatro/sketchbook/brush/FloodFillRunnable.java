package com.cyvatro.sketchbook.brush;

import com.cyvatro.sketchbook.nativeinterface.ToolInterface;

/**
 * Fills from the tool's start point off the UI thread. With the fill tool selected
 * (ToolInterface.invokeSmoothFill) a one-point stroke fills the region under that point.
 */
class FloodFillRunnable implements Runnable {
	final FloodFillTool tool;

	FloodFillRunnable(FloodFillTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		ToolInterface.beginStroke(tool.startX, tool.startY, 1.0f);
		ToolInterface.endStroke(tool.startX, tool.startY, 1.0f);
		tool.sendMessage(FloodFillHandler.FILL_DONE);
	}
}
