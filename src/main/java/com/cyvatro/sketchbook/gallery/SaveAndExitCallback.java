/*
 * GalleryManager callback that, on its change notification, unregisters itself, clears the canvas
 * dirty flag and opens the gallery, completing the save-then-enter path.
 */
package com.cyvatro.sketchbook.gallery;

import com.cyvatro.sketchbook.SketchBook;

class SaveAndExitCallback implements GalleryCallback
{
	final SaveDialogListener saveListener;
	
	SaveAndExitCallback(SaveDialogListener s)
	{
		saveListener = s;
	}

	@Override
	public void onChanged()
	{
		// Unregistering first keeps later change notifications from opening the gallery again.
		GalleryManager.getInstance().clearCallback(this);
		SketchBook.getInstance().getSketchView().getCanvas().clearDirty();
		SketchBook.getInstance().openGallery();
	}
}
