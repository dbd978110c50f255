package com.cyvatro.sketchbook.radialmenu;

/**
 * Which brush value a drag on the resize ring changes, and so which one the value bar shows.
 */
public enum TextBarMode {
    eSize,
    eOpacity
}
