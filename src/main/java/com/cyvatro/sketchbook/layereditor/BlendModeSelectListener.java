package com.cyvatro.sketchbook.layereditor;

import android.view.View;
import android.widget.AdapterView;

import com.cyvatro.sketchbook.SketchBook;

/**
 * Applies a picked blend mode to the current layer. Showing the layer's own mode changes nothing.
 */
class BlendModeSelectListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LayerEditor editor = SketchBook.getInstance().getSketchView().getLayerEditor();
        if (editor == null || editor.getCurrentLayer() == null)
            return;
        if (editor.getCurrentLayer().getBlendMode() != position) {
            editor.setBlendMode(BlendModeSpinner.MODES[position]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
