package com.cyvatro.sketchbook.helpers;

/**
 * Phase of a canvas touch.
 */
public enum TouchAction {
    eDown,
    eMove,
    eUp
}
