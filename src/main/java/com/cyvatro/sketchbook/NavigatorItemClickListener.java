package com.cyvatro.sketchbook;

import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.widgets.NavigatorBarListener;

/**
 * The gallery's All / Starred tabs.
 */
class NavigatorItemClickListener implements NavigatorBarListener {

	final SketchGallery gallery;

	NavigatorItemClickListener(SketchGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onItemSelected(int index) {
		gallery.currentTab = index;
		GalleryManager.getInstance().setFilterMode(index);
	}
}
