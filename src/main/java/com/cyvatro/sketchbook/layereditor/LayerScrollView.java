package com.cyvatro.sketchbook.layereditor;

import android.content.Context;
import android.widget.ScrollView;

/**
 * Scrolls the layer list inside the panel.
 */
class LayerScrollView extends ScrollView {
    final LayerPanel panel;

    LayerScrollView(LayerPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }
}
