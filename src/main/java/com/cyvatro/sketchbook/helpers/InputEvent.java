package com.cyvatro.sketchbook.helpers;

/**
 * An input a tool receives through onTouch.
 */
public class InputEvent {
}
