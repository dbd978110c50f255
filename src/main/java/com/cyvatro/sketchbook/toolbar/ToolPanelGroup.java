package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

/**
 * One titled group of the tool panel: the title above one row of tool buttons. Each data row is
 * {command, view id, group key, label, icon, toggle}; buttons with a group key are registered in
 * that group of the panel.
 */
class ToolPanelGroup extends LinearLayout {
    final ToolPanel panel;

    ToolPanelGroup(ToolPanel panel, Context context, Object[][] rows, int titleRes) {
        super(context);
        this.panel = panel;
        setOrientation(VERTICAL);

        TextView title = new TextView(context);
        title.setText(titleRes);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        title.setTextColor(panel.titleColor);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DisplayUtils.toPixels(12);
        titleParams.topMargin = DisplayUtils.toPixels(4);
        addView(title, titleParams);

        // All buttons of a group share this row; the panel reorders the symmetry pair in it.
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < rows.length; i++) {
            Object[] r = rows[i];
            ToolPanelButton button = new ToolPanelButton(this, context, (String) r[0],
                    ((Integer) r[1]).intValue(), (String) r[2], ((Integer) r[3]).intValue(),
                    ((Integer) r[4]).intValue(), ((Boolean) r[5]).booleanValue());
            panel.addToGroup((String) r[2], button);
            LayoutParams buttonParams = new LayoutParams(DisplayUtils.toPixels(64), LayoutParams.WRAP_CONTENT);
            buttonParams.bottomMargin = DisplayUtils.toPixels(6);
            buttonRow.addView(button, buttonParams);
        }
        addView(buttonRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
