package com.cyvatro.sketchbook.helpers;

/**
 * An input that happened on the canvas.
 */
public class CanvasEvent extends InputEvent {
}
