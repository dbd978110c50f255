package com.cyvatro.sketchbook;

import android.content.DialogInterface;

/**
 * "No" in the slide gallery's delete dialog.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {

	final SketchSlideGallery gallery;

	DeleteCancelListener(SketchSlideGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
