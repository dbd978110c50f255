/*
 * Check list of pen-mode choices shown in PomDialog. populate replaces the three-tag default with
 * only the On and Off tags, builds a CheckListItem for each one and installs a click listener.
 * syncChecked maps the "activepom" and "pomstatus" preferences to a tag and checks the row that
 * matches it.
 */
package com.cyvatro.sketchbook.pomdialog;

import android.content.Context;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.widgets.CheckListItem;
import com.cyvatro.sketchbook.widgets.PopupListView;

import java.util.ArrayList;

class PomModeList extends PopupListView {
    
    final PomDialog owner;
    
    /**
     * populate replaces this array in the constructor, before any other method can read it.
     */
    private String[] items2 = new String[] {PomDialog.AUTO_TAG, PomDialog.ON_TAG, PomDialog.OFF_TAG};
            
    
    private String[] getVisibleItems() {
        return new String[]
                {
                    PomDialog.ON_TAG,
                    PomDialog.OFF_TAG
                };
         
    }
    
    
    public PomModeList(PomDialog dialog, Context context) {
        super(context);
        owner = dialog;
        populate();
    }
    
    
    private void populate() {
        items2 = getVisibleItems();
        
        ArrayList list = new ArrayList();
        
        for (int i = 0; i < items2.length; ++i) {
            list.add(new CheckListItem(this, items2[i]));
        }
        
        setList(list);
        setOnItemClickListener(new PomModeListClickListener(this));
    }
    
    
    public void syncChecked() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        String check = PomDialog.AUTO_TAG;
        
        // activepom takes precedence and selects Auto. Auto is not one of the two visible rows, so
        // unless its text equals On or Off, no row is checked by this call. Otherwise pomstatus
        // chooses between On and Off.
        if (prefs.getBoolean("activepom", SketchBook.getInstance())) {
            check = PomDialog.AUTO_TAG;
        } else if (prefs.getBoolean("pomstatus", SketchBook.getInstance())) {
             check = PomDialog.ON_TAG;
        } else {
            check = PomDialog.OFF_TAG;
        }
        
        int length = items2.length;
        
        for (int i = 0; i < length; ++i) {
            // A compareTo result of 0 means the strings are equal. The first matching row is
            // checked and the search stops.
            if (items2[i].compareTo(check) == 0) {
                setItemChecked(i);
                break;
            }
        }
    }
}
