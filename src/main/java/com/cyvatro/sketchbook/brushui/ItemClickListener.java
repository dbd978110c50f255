package com.cyvatro.sketchbook.brushui;

import android.view.View;

/**
 * A tap on a brush button selects its brush.
 */
class ItemClickListener implements View.OnClickListener {
    final CommandButton button;

    ItemClickListener(CommandButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.runCommand();
    }
}
