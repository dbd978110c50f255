/*
 * A popup list of the shortcut commands, one of which can be checked, that sets the command on one
 * corner RadialButton. The constructor builds the items from DefaultCommands.getShortcutCommands()
 * and checks the name of the command passed in. A click goes through ShortcutItemClickListener to
 * dispatchSelectCommand and then selectCommand, which moves the check mark and hands the matching
 * command to the button. The content width first wraps its content, and show2 then pins it to the
 * root's measured width.
 */
package com.cyvatro.sketchbook.radialmenu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.widgets.ListItemData;
import com.cyvatro.sketchbook.widgets.SelectionPolicy;
import com.cyvatro.sketchbook.widgets.ToolPanelPopup;
import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.Objects;

public class CornerShortcutsPanel extends ToolPanelPopup {
    private SelectionPolicy checkList;
    private RadialButton command;

    // entry point for the item click listener
    static void dispatchSelectCommand(CornerShortcutsPanel panel, String curId) {
        panel.selectCommand(curId);
    }

    public CornerShortcutsPanel(Context context, BrushInfo c, RadialButton button) {
        super(context);

        command = button;
        checkList = new SelectionPolicy(context);
        checkList.setCheckable(true);

        ArrayList contents = new ArrayList();
        ArrayList allCommands = DefaultCommands.getShortcutCommands();
        for (int i = 0; i < allCommands.size(); i++) {
            BrushInfo view = (BrushInfo) allCommands.get(i);
            contents.add(new ListItemData(Objects.requireNonNull(checkList), view.getName(), -1));
        }

        checkList.setItems(contents);
        // The check mark is matched by command name, so the button's current command must use the
        // same name as a list item.
        checkList.setCheckedItem(c.getName());
        checkList.setOnItemClickedListener(new ShortcutItemClickListener(this));

        this.setTitle(R.string.prefs_header_cornershortcuts);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addToList(checkList, params);

        // this does not allow the content to grow beyond the given area
        contentLayout.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean show2(View parent) {
        boolean changed = super.show2(parent);

        // This runs after super.show2, once rootLayout has been measured, so the list takes the
        // popup's full width instead of its own wrapped width.
        contentLayout.getLayoutParams().width = rootLayout.getMeasuredWidth();

        return changed;
    }

    private void selectCommand(String curId) {
        checkList.setCheckedItem(curId);

        // Only the first command whose name equals curId is applied. If no name matches, the check
        // mark still moves but the button keeps its command.
        ArrayList commands = DefaultCommands.getShortcutCommands();
        for (int i = 0; i < commands.size(); i++) {
            BrushInfo c = (BrushInfo) commands.get(i);
            String id = c.getName();
            if (id.compareTo(curId) == 0) {
                command.replaceCmdView(c, true);
                break;
            }
        }
    }
}
