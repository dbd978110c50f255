/*
 * Dialog that refreshes one item view per preference key after it is shown. Each key is resolved
 * to a command name through PreferenceStore and looked up in CommandManager. The command is then
 * bound to the PomItemView stored under that key. keys and itemViews must be filled before show,
 * with a view for every key that resolves to a command.
 */
package com.cyvatro.sketchbook.pomdialog;

import android.app.Dialog;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;

import java.util.ArrayList;
import java.util.Map;

public class PomStatusDialog
    extends Dialog
{    
    private ArrayList keys;
    
    private Map itemViews;
    
    @Override
    public void show() {
        // Items are refreshed after super.show, so they update on a dialog that is already
        // visible.
        super.show();
        refreshItems();
    }
    
    private void refreshItems() {
        CommandManager commandManager = CommandManager.getInstance();
        for (int i = 0; i < keys.size(); i++) {
            String resolvedCommand = PreferenceStore.getInstance().getString2((String)keys.get(i), getContext());
            BrushInfo info = commandManager.getCommand(resolvedCommand);
            // Keys that do not resolve to a known command are skipped, so their views keep their
            // previous state.
            if(info != null){
                PomItemView item = (PomItemView)itemViews.get(keys.get(i));
                
                item.bindCommand(info);
            }
        }
    }
    
    protected PomStatusDialog() {
        super(null);
    }
    
}
