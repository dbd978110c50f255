package com.cyvatro.sketchbook.widgets;

/**
 * Told when a CommandImageButton's selected state really changes.
 */
public interface OnCommandStateChangedListener {

    void onStateChanged(CommandImageButton button, boolean active);
}
