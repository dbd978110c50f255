package com.cyvatro.sketchbook.brush;

import android.util.Log;

import com.cyvatro.sketchbook.action.ActionEvent;

/*
 * BrushToolInfo is the tool event handler.
 * It record certain tool status when tool get selected.
 * isEraser : record if current tool is eraser or not.
 * brushId:  record current tool's id, e.g. "erasers_hard"
 * */
public class BrushToolInfo extends ActionEvent {
	
	private String brushId;
	
	/*
	 * But "brush" type is selected, a brushId information is required. It's
	 * a table lookup index.
	 */
	private boolean isEraser = false;
	
	/**
	 * Eraser mode is set only for the exact ids "erasers_soft" and "erasers_hard".
	 */
	public BrushToolInfo(String brush) {
		brushId = brush;
		Log.d("Brush Tool", brushId);
		
		if (brushId.compareTo("erasers_soft") == 0 || brushId.compareTo("erasers_hard") == 0) {
			isEraser = true;
		}
	}
	
	/**
	 * Looked up on every call, so it returns whatever BrushManager holds for brushId at that
	 * moment.
	 */
	public Brush getBrush() {
		return BrushManager.getInstance().getBrush(brushId);
	}
	
	public boolean getEraser() {
		return isEraser;
	}
}
