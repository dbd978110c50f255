/*
 * Click listener that asks its ContentView owner to toggle the marking menu.
 */
package com.cyvatro.sketchbook.content;

import android.view.View;

class OverlayClickListener implements android.view.View.OnClickListener {

    final ContentView owner;

    OverlayClickListener(ContentView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.toggleMarkingMenu();
    }
}
