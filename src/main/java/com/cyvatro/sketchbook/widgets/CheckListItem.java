package com.cyvatro.sketchbook.widgets;

/**
 * Content of one PopupListView row: its title and an icon resource (0 for none).
 */
public class CheckListItem {
    public String title;
    public int icon = 0;

    public CheckListItem(PopupListView list, String title) {
        this.title = title;
    }
}
