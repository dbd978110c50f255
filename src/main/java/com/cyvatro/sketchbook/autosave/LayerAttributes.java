package com.cyvatro.sketchbook.autosave;

import java.io.File;

/**
 * What the autosave config keeps of one layer besides its pixels.
 */
class LayerAttributes {
    final TombstoneManager owner;
    float opacity = 1.0f;
    int blendMode = 0;
    File tombstone = null;

    LayerAttributes(TombstoneManager owner) {
        this.owner = owner;
    }
}
