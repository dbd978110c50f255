package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scrolling body of a tool panel, shown either in a ToolPanelPopup or in a ToolPanelDialog.
 */
class ToolPanelScrollView extends ScrollView {

    ToolPanelScrollView(ToolPanelPopup owner, Context context) {
        super(context);
    }

    ToolPanelScrollView(ToolPanelDialog owner, Context context) {
        super(context);
    }
}
