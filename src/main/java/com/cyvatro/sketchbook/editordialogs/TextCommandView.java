/*
 * Non-focusable popup form of the text command panel. It puts a TextCommandInput into the popup's
 * list layout and watches the input's focus through TextCommandFocusListener. The mode and the
 * text-change listener go straight to the input, and show2 commits the input before the popup
 * appears.
 */
package com.cyvatro.sketchbook.editordialogs;

import android.content.Context;
import android.view.View;

import com.cyvatro.sketchbook.widgets.ToolPanelPopup;
import com.huahua.dd.c.R;

public class TextCommandView
    extends ToolPanelPopup {
    private TextCommandInput input = null;
    
    public TextCommandView(Context context) {
        super(context);
        // Set before buildLayout runs. show2 also forces the popup unfocusable again on every
        // show.
        focusable = false;
        buildLayout(context);
    }
    
    private void buildLayout(Context context) {
        setTitle(R.string.command_text);
        
        input = new TextCommandInput(context);
        listLayout.addView(input);
        
        // The focus listener is given this view, so it can act on the popup when the input's focus
        // changes.
        input.setOnFocusChangedListener(new TextCommandFocusListener(this));
    }
    
    /**
     * Mode 0 shows the font list below the text field; other modes show the text field alone.
     */
    public void setMode(int mode) {
        input.setMode(mode);
    }
    
    public void setTextChangedListener(TextChangeListener listener) {
        input.setOnTextChangedListener(listener);
    }
    
    @Override
    public boolean show2(View anchor) {
        setPopupFocusable(false);
        if (input != null) {
            input.commit();
        }
        
        return super.show2(anchor);
    }
}
