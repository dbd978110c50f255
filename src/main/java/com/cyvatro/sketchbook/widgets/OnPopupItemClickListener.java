package com.cyvatro.sketchbook.widgets;

/**
 * Receives the index of the PopupListView row that was tapped.
 */
public interface OnPopupItemClickListener {

    void onItemClick(int index);
}
