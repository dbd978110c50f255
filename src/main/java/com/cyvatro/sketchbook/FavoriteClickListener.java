package com.cyvatro.sketchbook;

import android.view.View;

import com.cyvatro.sketchbook.gallery.GalleryItem;
import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.gallery.GalleryMetadataManager;

/**
 * The slide gallery's star: stars or unstars the current sketch.
 */
class FavoriteClickListener implements View.OnClickListener {

	final SketchSlideGallery gallery;

	FavoriteClickListener(SketchSlideGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		GalleryItem item = GalleryManager.getInstance().getCurrentItem();
		if (item != null) {
			GalleryMetadataManager.getInstance().setStarred(item.getTiffFile().getAbsolutePath(), !item.isFavorite());
			gallery.refreshFavoriteState();
		}
	}
}
