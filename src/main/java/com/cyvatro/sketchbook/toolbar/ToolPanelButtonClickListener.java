package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * A tap on a tool panel button updates its pressed state, then runs its command.
 */
class ToolPanelButtonClickListener implements View.OnClickListener {
    final ToolPanelButton button;

    ToolPanelButtonClickListener(ToolPanelButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.onClickToggle();
        button.execute();
    }
}
