package com.cyvatro.sketchbook;

import android.content.DialogInterface;

/**
 * "Yes" in the slide gallery's delete dialog.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final SketchSlideGallery gallery;

	DeleteConfirmListener(SketchSlideGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		gallery.deleteCurrent();
	}
}
