/*
 * Scans a gallery folder off the UI thread: it lists the TIFF items through the manager and loads
 * each one until cancelled. The UI thread then hands the list to the manager, applies its filter
 * mode again and hides the progress shown at start.
 */
package com.cyvatro.sketchbook.gallery;

import android.os.AsyncTask;

import com.cyvatro.sketchbook.SketchGallery;

import java.io.File;
import java.util.List;

class LoadFilesTask extends AsyncTask<File, Void, Void> {

	List items;
	final GalleryManager manager;

	LoadFilesTask(GalleryManager manager){
		this.manager = manager;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}

	protected void updateProgress(Void... values) {
	}

	@Override
	protected void onPreExecute() {
		SketchGallery.getInstance().showProgress();
	}


	@Override
	protected Void doInBackground(File... params) {
		return loadFiles(params);
	}

	protected Void loadFiles(File... params) {
		File path = params[0];
		items = manager.listTiffFiles(path);
		publishProgress();
		// Cancellation is checked before each item, so the item currently loading finishes first.
		for (GalleryItem item : (List<GalleryItem>)items){
			if(isCancelled()){
				break;
			}
			item.load();			
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onLoadFinished(result);
	}

	@Override
	protected void onCancelled() {
		SketchGallery.getInstance().hideProgress();
	}

	protected void onLoadFinished(Void result) {
		manager.allItems = items;
		manager.setFilterMode(manager.filterMode);		
		items = null;
		SketchGallery.getInstance().hideProgress();
	}
}
