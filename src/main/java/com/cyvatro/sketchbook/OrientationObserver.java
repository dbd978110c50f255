package com.cyvatro.sketchbook;

/**
 * A gallery view that follows the device orientation reported by GalleryOrientationListener.
 */
public interface OrientationObserver {

	void onOrientationChanged(int orientation);
}
