package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * Turns a tap on a PopupListView row into the row's index for the list's listener.
 */
class PopupListItemClickListener implements View.OnClickListener {
    final PopupListView list;

    PopupListItemClickListener(PopupListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        int index = list.indexOfView(v);
        if (index >= 0 && list.itemClickListener != null) {
            list.itemClickListener.onItemClick(index);
        }
    }
}
