package com.cyvatro.sketchbook.action;

/**
 * Told when a command item is invoked.
 */
public interface CommandListener {
    void onInvoked(BrushInfo info);
}
