package com.cyvatro.sketchbook.action;

/**
 * Told when a command item's state changes, so the buttons that show it can follow.
 */
public interface CommandItemListener {
    /** The command was switched on or off (active, checked, selected or toggled). */
    void onStateChanged(BrushInfo info, boolean active);

    /** The command became available or unavailable. */
    void onEnabledChanged(BrushInfo info, boolean enabled);

    /** The brush shape mode carried by the command changed. */
    void onShapeModeChanged(int mode);
}
