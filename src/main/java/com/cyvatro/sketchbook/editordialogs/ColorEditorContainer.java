/*
 * Frame that hosts the sketch view's brush colour bar inside the colour picker dialog.
 * attachEditor takes the bar from the sketch view's popup, locks its swatch, copic and panel
 * controls, and registers the dialog's editor listener. It then adds the bar at the brush panel
 * height. detachEditor removes the listener and the view again, so every show needs a matching
 * detach.
 */
package com.cyvatro.sketchbook.editordialogs;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brushui.BrushPanelContainer;
import com.cyvatro.sketchbook.coloreditor.ColorEditor;
import com.cyvatro.sketchbook.content.BrushColorBar;

class ColorEditorContainer
    extends FrameLayout
{
    
    final ColorPickerDialog owner;
    
    private ColorEditor colorEditor     = null;
    private BrushColorBar panel         = null;
    

    public ColorEditorContainer(ColorPickerDialog dialog, Context context) {
        super(context);
        owner = dialog;
    }
    
    public void attachEditor() {
        // Clears any earlier attachment first, because adding a view that still has a parent
        // throws. It also keeps the listener from being registered twice on repeated shows.
        detachEditor();
        
        panel = SketchBook.getInstance().getSketchView().showPopup(false, true);
        panel.attachEditors();
        colorEditor = panel.getColorEditor();
        colorEditor.refreshColor();
        colorEditor.setSwatchEditable(false);
        colorEditor.setCopicEditable(false);
        colorEditor.setPanelEnabled(false);
        colorEditor.setOnColorChangedListener(owner.colorEditorListener);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        
        // Height is fixed to the brush panel height instead of wrapping the content.
        params.height = BrushPanelContainer.panelHeight;
        
        addView(panel, params);
    }
    
    public void detachEditor() {
        if (colorEditor != null) {
            colorEditor.removeColorChangedListener(owner.colorEditorListener);
        }
        
        if (panel != null) {
            panel.detachEditors();
            removeView(panel);
        }
    }
}
