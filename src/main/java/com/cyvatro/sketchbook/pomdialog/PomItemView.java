/*
 * Row view that binds a BrushInfo command to a CommandImageButton toggle. The toggle is enabled
 * only while the command reports itself as enabled.
 */
package com.cyvatro.sketchbook.pomdialog;

import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.helpers.ActivityTracker;
import com.cyvatro.sketchbook.widgets.CommandImageButton;

class PomItemView extends RelativeLayout
{
    ActivityTracker helper;
    private BrushInfo cmdInfo;
    private CommandImageButton toggle;
    
    public void bindCommand(BrushInfo cmd){
        // A null command is ignored, so any earlier binding stays in place.
        if(cmd != null){
            cmdInfo = cmd;
            // Each bind creates a new ActivityTracker named after the command.
            helper = new ActivityTracker(getContext(), cmdInfo.getName());
            toggle.setCmdView(cmdInfo);
            
            updateEnabled();
        }
    }
    
    
    public void updateEnabled(){
        // Before the first successful bind, this leaves the toggle unchanged.
        if(cmdInfo != null){
            if(toggle.isCmdEnabled()){
                toggle.setEnabled(true);
            }else{
                toggle.setEnabled(false);
            }
           
        }
    }
    
    protected PomItemView() {
        super(null);
    }
    
}
