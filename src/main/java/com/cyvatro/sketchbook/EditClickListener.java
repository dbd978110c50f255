package com.cyvatro.sketchbook;

import android.view.View;

/**
 * The slide gallery's Edit: hands the current sketch back to the canvas.
 */
class EditClickListener implements View.OnClickListener {

	final SketchSlideGallery gallery;

	EditClickListener(SketchSlideGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		gallery.editCurrent();
	}
}
