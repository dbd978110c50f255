package com.cyvatro.sketchbook.brushui;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scrolling body of the brush editor, holding its settings sliders.
 */
class EditorScrollView extends ScrollView {
    final BrushEditor editor;

    EditorScrollView(BrushEditor editor, Context context) {
        super(context);
        this.editor = editor;
    }
}
