package com.cyvatro.sketchbook.brush;

import android.os.Handler;
import android.os.Message;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.autosave.AutoSaveStepCounter;

/**
 * Runs the fill steps on the UI thread: START_FILL (from DelayedFillTask) starts the fill at the
 * tool's start point, FILL_DONE (from FloodFillRunnable) closes the progress dialog and shows the
 * result.
 */
class FloodFillHandler extends Handler {
	static final int START_FILL = 0;
	static final int FILL_DONE = 1;

	final FloodFillTool tool;

	FloodFillHandler(FloodFillTool tool) {
		this.tool = tool;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case START_FILL:
				tool.startFill(tool.startX, tool.startY);
				break;
			case FILL_DONE:
				if (tool.progressDialog != null)
					tool.progressDialog.dismiss();
				FloodFillTool.busy = false;
				SketchBook.getInstance().getSketchView().getCanvas().requestFullUpdate();
				SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
				// A fill is one step, like a stroke.
				if (AutoSaveStepCounter.getInstance().countStep())
					AutoSaveClient.getInstance().saveCurrentLayer();
				break;
		}
	}
}
