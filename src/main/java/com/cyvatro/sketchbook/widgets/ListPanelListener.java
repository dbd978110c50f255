package com.cyvatro.sketchbook.widgets;

/**
 * Receives the label of the AbstractListPanel row that was tapped.
 */
public interface ListPanelListener {

    void onMenuAction(String label);
}
