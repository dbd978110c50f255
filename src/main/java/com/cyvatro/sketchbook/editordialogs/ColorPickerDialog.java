/*
 * Tool-panel dialog that shows the brush colour editor and passes picked colours to one external
 * listener. The editor container is built once in the constructor. Each show attaches the editor
 * before the window appears, and the dismiss listener detaches it again.
 */
package com.cyvatro.sketchbook.editordialogs;

import android.content.Context;

import com.cyvatro.sketchbook.coloreditor.ColorChangedListener2;
import com.cyvatro.sketchbook.widgets.ToolPanelDialog;
import com.huahua.dd.c.R;

public class ColorPickerDialog
    extends ToolPanelDialog
{
    private ColorChangedListener2 colorListener = null;
    /**
     * Read by ColorEditorContainer when it registers this listener on the editor and when it
     * removes it.
     */
    ColorChangedListener2 colorEditorListener = new ColorEditorListener(this);
    private ColorEditorContainer colorEditorPanel;
    
    public ColorPickerDialog(Context context) {
        super(context);
        setTitle(R.string.title_color);
        colorEditorPanel = new ColorEditorContainer(this, context);
        addContentView(colorEditorPanel);
        
        setOnDismissListener(new ColorDialogDismissListener(this));
    }
    
    @Override
    public void show() {
        // The panel is attached before super.show, so it is in place when the window first draws.
        if (colorEditorPanel != null) {
            colorEditorPanel.attachEditor();
        }
        
        super.show();
    }
    
    public void setColorListener(ColorChangedListener2 listener) {
        colorListener = listener;
    }
    
    /**
     * Does nothing until setColorListener has been given a non-null listener.
     */
    final void notifyColorChanged(int argb) {
        if (colorListener != null) {
            colorListener.onColorChanged(argb);
        }
    }
    
    final void detachEditorPanel() {
        if (colorEditorPanel != null) {
            colorEditorPanel.detachEditor();
        }
    }
    
}
