package com.cyvatro.sketchbook.action;

import com.cyvatro.sketchbook.helpers.InputEvent;

/**
 * Root of every tool, action and command. Constructing one registers it with ToolManager under its
 * name; ToolManager invokes it by that name.
 */
public abstract class Tool2 {
    private final String name;

    public Tool2(String name) {
        this.name = name;
        ToolManager.getInstance().register(name, this);
    }

    public String getName() {
        return name;
    }

    /**
     * 0 modal tool, 1 gesture tool, 2 action with on/off state, 3 toggle action.
     */
    public abstract int getType();

    /**
     * The event the tool runs the named command with.
     */
    public abstract ActionEvent findAction(String name);

    /** Data to invoke the tool with (ToolManager flag 4); none by default. */
    public Object getData(String key) {
        return null;
    }

    /** True while the tool has work that ending it would commit. */
    public boolean isRunning() {
        return false;
    }

    /** Starts the tool with the event of its command. */
    public boolean activate(ActionEvent event) {
        return true;
    }

    /** Ends the tool. */
    public boolean deactivate() {
        return true;
    }

    /** Switches the tool off through a command. */
    public boolean deactivate(ActionEvent event) {
        return true;
    }

    /** Handles a canvas input; true when the input was used. */
    public boolean onTouch(InputEvent event) {
        return false;
    }
}
