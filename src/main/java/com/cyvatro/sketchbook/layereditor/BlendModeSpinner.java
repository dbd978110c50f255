package com.cyvatro.sketchbook.layereditor;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyvatro.sketchbook.SketchBook;

/**
 * Picks the blend mode of the current layer. The entries are in the engine's code order: normal,
 * multiply, add, screen.
 */
public class BlendModeSpinner extends Spinner {

    static final String[] MODES = new String[] {
            Layer.BLEND_NORMAL, Layer.BLEND_MULTIPLY, Layer.BLEND_ADD, Layer.BLEND_SCREEN };

    public BlendModeSpinner(Context context) {
        super(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, MODES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setOnItemSelectedListener(new BlendModeSelectListener());
    }

    /**
     * Shows the current layer's mode.
     */
    public void refresh() {
        LayerEditor editor = SketchBook.getInstance().getSketchView().getLayerEditor();
        int mode = editor.getCurrentLayer().getBlendMode();
        if (mode >= 0 && mode < MODES.length)
            setSelection(mode);
    }
}
