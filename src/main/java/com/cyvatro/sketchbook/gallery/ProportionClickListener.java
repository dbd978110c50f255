package com.cyvatro.sketchbook.gallery;

import android.view.View;

/**
 * A tap on the keep-proportions row flips its check box.
 */
class ProportionClickListener implements View.OnClickListener {

    final CustomSizePanel panel;

    ProportionClickListener(CustomSizePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.proportionCheckBox.toggle();
    }
}
