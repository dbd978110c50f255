package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.widgets.CommandImageButton;
import com.cyvatro.utilities.NotificationListener;

import java.util.HashMap;

/**
 * Follows the symmetry and flood-fill states: a tool that turns on gets a button in the
 * active-tool strip, and one that turns off loses it. A symmetry button runs its own command when
 * tapped, which turns the symmetry off; the flood-fill button restores the last brush.
 */
class ToolNotificationListener implements NotificationListener {
    final ActiveToolWidget owner;
    private final HashMap buttons = new HashMap();

    ToolNotificationListener(ActiveToolWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onNotification(String name, Object value) {
        boolean on = value instanceof Boolean && ((Boolean) value).booleanValue();
        CommandImageButton button = (CommandImageButton) buttons.get(name);
        if (on) {
            if (button == null || button.getParent() == null) {
                BrushInfo info = CommandManager.getInstance().getCommand(name);
                if (info != null) {
                    if ("FloodFill".equals(name)) {
                        button = owner.addTool(info, owner.clickListener);
                    } else {
                        button = owner.createTool(info);
                    }
                    buttons.put(name, button);
                }
            }
        } else if (button != null) {
            owner.removeToolView(button);
            buttons.remove(name);
        }
    }
}
