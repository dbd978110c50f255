package com.cyvatro.sketchbook;

import android.view.View;

/**
 * The slide gallery's Rotate right: turns the current sketch a quarter turn to the right.
 */
class RotateRightClickListener implements View.OnClickListener {

	final SketchSlideGallery gallery;

	RotateRightClickListener(SketchSlideGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		gallery.onRotateRight(null);
	}
}
