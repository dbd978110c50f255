package com.cyvatro.sketchbook.widgets;

import com.cyvatro.sketchbook.toolbar.ToolbarButton;

import java.util.ArrayList;

/**
 * Radio group of toolbar buttons: selecting one makes it the only active button.
 */
public class ButtonGroup {
    private final ArrayList buttons = new ArrayList();

    public ButtonGroup() {
    }

    public void add(ToolbarButton button) {
        if (!buttons.contains(button)) {
            buttons.add(button);
        }
    }

    /**
     * A button outside the group leaves every member inactive.
     */
    public void select(ToolbarButton button) {
        for (int i = 0; i < buttons.size(); i++) {
            ToolbarButton member = (ToolbarButton) buttons.get(i);
            member.setActive(member == button);
        }
    }
}
