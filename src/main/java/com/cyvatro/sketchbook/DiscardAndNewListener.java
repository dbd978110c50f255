package com.cyvatro.sketchbook;

import android.content.DialogInterface;

/**
 * "Discard" in NewSketchDialog: closes the dialog without saving.
 */
class DiscardAndNewListener implements DialogInterface.OnClickListener {

	final NewSketchDialog dialog;
	final SketchBook owner;

	DiscardAndNewListener(NewSketchDialog dialog, SketchBook owner) {
		this.dialog = dialog;
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.discard();
	}
}
