/*
 * Tool-panel dialog that wraps a TextCommandInput under the text command title. It passes the
 * text-change listener on to the input and calls the input's commit before each show.
 */
package com.cyvatro.sketchbook.editordialogs;

import android.content.Context;

import com.cyvatro.sketchbook.widgets.ToolPanelDialog;
import com.huahua.dd.c.R;

public class TextCommandDialog
    extends ToolPanelDialog
{
    private TextCommandInput input = null;
    
    
    public TextCommandDialog(Context context) {
        super(context);
        setTitle(R.string.command_text);
        input = new TextCommandInput(getContext());
        addContentView(input);
    }
    
    /**
     * input is always set by the constructor, so this never sees null.
     */
    public void setTextChangedListener(TextChangeListener listener) {
        input.setOnTextChangedListener(listener);
    }
    

    @Override
    public void show() {
        if (input != null) {
            input.commit();
        }
        
        super.show();
    }
}
