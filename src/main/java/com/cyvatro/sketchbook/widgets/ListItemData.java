package com.cyvatro.sketchbook.widgets;

import android.graphics.drawable.Drawable;

/**
 * Content of one SelectionPolicy row: its text and an icon, given as a resource id (-1 for none)
 * or as a drawable, which wins when set.
 */
public class ListItemData {
    public String text;
    public int iconResId;
    public Drawable iconDrawable = null;

    public ListItemData(SelectionPolicy list, String text, int iconResId) {
        this.text = text;
        this.iconResId = iconResId;
    }
}
