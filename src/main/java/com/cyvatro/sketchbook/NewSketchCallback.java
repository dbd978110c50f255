package com.cyvatro.sketchbook;

/**
 * Told by NewSketchDialog when the new sketch is in place.
 */
public interface NewSketchCallback {

	void onResult(boolean done);
}
