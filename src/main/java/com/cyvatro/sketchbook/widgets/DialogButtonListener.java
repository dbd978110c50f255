package com.cyvatro.sketchbook.widgets;

/**
 * Receives the tag of the PopupDialog row that was tapped.
 */
public interface DialogButtonListener {

    void onItemSelected(String rowTag);
}
