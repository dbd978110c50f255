package com.cyvatro.sketchbook.brushpalette;

import android.view.View;

/**
 * Told when a palette item asks for the brush library, with the item as anchor.
 */
interface BrushItemCallback {

    void onItemClicked(View anchor);
}
