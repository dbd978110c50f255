package com.cyvatro.sketchbook;

import android.content.DialogInterface;

/**
 * "Save" in NewSketchDialog: saves the sketch, then clears the canvas.
 */
class SaveAndNewListener implements DialogInterface.OnClickListener {

	final NewSketchDialog dialog;
	final SketchBook owner;

	SaveAndNewListener(NewSketchDialog dialog, SketchBook owner) {
		this.dialog = dialog;
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.saveAndNew();
	}
}
