package com.cyvatro.sketchbook.widgets;

/**
 * Receives the index of the SBNavigatorBar item that was tapped.
 */
public interface NavigatorBarListener {

    void onItemSelected(int index);
}
