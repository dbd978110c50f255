package com.cyvatro.sketchbook.layereditor;

/**
 * Told after a layer's opacity changed, in percent.
 */
public interface OpacityChangeListener {
    void onOpacityChanged(int percent);
}
