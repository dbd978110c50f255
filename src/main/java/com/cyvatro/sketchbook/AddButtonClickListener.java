package com.cyvatro.sketchbook;

import android.view.View;

/**
 * The gallery's "+" action view: opens the canvas size dialog.
 */
class AddButtonClickListener implements View.OnClickListener {

	final SketchGallery gallery;

	AddButtonClickListener(SketchGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		gallery.showOptionsDialog();
	}
}
