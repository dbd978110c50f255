package com.cyvatro.sketchbook;

import android.view.View;
import android.widget.AdapterView;

/**
 * The gallery's action bar spinner: the second entry switches to the online gallery.
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final SketchGallery gallery;

	SpinnerSelectListener(SketchGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner reports its first selection while the gallery is still being set up.
		if (!gallery.initialized)
			return;
		if (position == 1)
			gallery.openDvartGallery();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
