package com.cyvatro.sketchbook;

import android.view.View;

/**
 * The slide gallery's Rotate left: turns the current sketch a quarter turn to the left.
 */
class RotateLeftClickListener implements View.OnClickListener {

	final SketchSlideGallery gallery;

	RotateLeftClickListener(SketchSlideGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		gallery.onRotateLeft(null);
	}
}
