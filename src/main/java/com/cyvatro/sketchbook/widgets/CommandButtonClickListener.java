package com.cyvatro.sketchbook.widgets;

import android.view.View;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.ToolManager;

/**
 * A tap on a CommandImageButton runs its command.
 */
class CommandButtonClickListener implements View.OnClickListener {
    final CommandImageButton button;

    CommandButtonClickListener(CommandImageButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        BrushInfo info = button.getCmdView();
        if (info != null) {
            ToolManager.getInstance().invokeCommand(info.getToolName(), info.getName());
        }
    }
}
