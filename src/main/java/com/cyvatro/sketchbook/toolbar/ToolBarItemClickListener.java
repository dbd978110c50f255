package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * A tap on a toolbar item runs its command.
 */
class ToolBarItemClickListener implements View.OnClickListener {
    final ToolBarItem item;

    ToolBarItemClickListener(ToolBarItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.refresh();
    }
}
