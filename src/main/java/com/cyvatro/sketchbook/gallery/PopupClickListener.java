package com.cyvatro.sketchbook.gallery;

import android.view.View;

/**
 * A tap on the enlarged-cell popup closes it.
 */
class PopupClickListener implements View.OnClickListener {

    final SketchGridView owner;

    PopupClickListener(SketchGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clearPopup();
    }
}
