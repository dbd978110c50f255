package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * Reports a tapped SelectionPolicy row to the list.
 */
class SelectionRowClickListener implements View.OnClickListener {
    final SelectionPolicy list;

    SelectionRowClickListener(SelectionPolicy list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.onRowClicked(v);
    }
}
