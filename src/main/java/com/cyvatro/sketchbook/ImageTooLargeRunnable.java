package com.cyvatro.sketchbook;

import android.app.Activity;

/**
 * Shows, on the UI thread, that a PSD or TIFF is larger than the canvas allows.
 */
class ImageTooLargeRunnable implements Runnable {

	final Activity activity;
	final int maxLayerCount;
	final String extension;

	ImageTooLargeRunnable(Activity activity, int maxLayerCount, String extension) {
		this.activity = activity;
		this.maxLayerCount = maxLayerCount;
		this.extension = extension;
	}

	@Override
	public void run() {
		SketchGallery.showInvalidSizeDialog(activity, 1, maxLayerCount, "psd".equals(extension));
	}
}
