package com.cyvatro.sketchbook;

import android.view.View;

/**
 * The slide gallery's Delete: asks before deleting the current sketch.
 */
class DeleteClickListener implements View.OnClickListener {

	final SketchSlideGallery gallery;

	DeleteClickListener(SketchSlideGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		gallery.confirmDelete();
	}
}
