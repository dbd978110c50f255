package com.cyvatro.sketchbook.widgets;

/**
 * Receives the title of the SelectionPolicy row that was tapped.
 */
public interface OnItemClickedListener {

    void onItemClicked(String title);
}
