package com.cyvatro.sketchbook;

import android.app.Activity;

/**
 * Shows, on the UI thread, that a PSD or TIFF has more layers than the canvas allows.
 */
class TooManyLayersRunnable implements Runnable {

	final Activity activity;
	final int maxLayerCount;
	final String extension;

	TooManyLayersRunnable(Activity activity, int maxLayerCount, String extension) {
		this.activity = activity;
		this.maxLayerCount = maxLayerCount;
		this.extension = extension;
	}

	@Override
	public void run() {
		SketchGallery.showInvalidSizeDialog(activity, 2, maxLayerCount, "psd".equals(extension));
	}
}
