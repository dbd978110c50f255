/*
 * Opens a popup anchored to the tapped share button, filled from the slide_gallery_share menu
 * resource with the gallery activity as its context. No item-click listener is set on the popup
 * here.
 */
package com.cyvatro.sketchbook;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.huahua.dd.c.R;

class ShareMenuClickListener implements View.OnClickListener {
	
	final SketchSlideGallery gallery;
	
	ShareMenuClickListener( SketchSlideGallery gallery ){
		this.gallery = gallery;
	}
	
	@Override
	public void onClick(View v) {
	    PopupMenu popup = new PopupMenu(gallery, v);
	    
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.slide_gallery_share, popup.getMenu());
	    popup.show();

	}
};
