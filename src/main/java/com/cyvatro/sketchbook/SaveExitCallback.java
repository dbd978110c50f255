package com.cyvatro.sketchbook;

import com.cyvatro.sketchbook.gallery.GalleryCallback;
import com.cyvatro.sketchbook.gallery.GalleryManager;

/**
 * Exits the app once the save started by ExitDialog's "Save & Exit" is done.
 */
class SaveExitCallback implements GalleryCallback {

	final ExitDialog dialog;

	SaveExitCallback(ExitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged() {
		GalleryManager.getInstance().clearCallback(this);
		SketchBook.getInstance().exitApp();
	}
}
