package com.cyvatro.sketchbook.brush;

import java.util.TimerTask;

/**
 * Starts a scheduled fill once no second tap came; the fill shows a dialog, so it goes through the
 * tool's handler to the UI thread.
 */
class DelayedFillTask extends TimerTask {
	final FloodFillTool tool;

	DelayedFillTask(FloodFillTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.sendMessage(FloodFillHandler.START_FILL);
	}
}
