package com.cyvatro.sketchbook.action;

/**
 * A panel or mode that is switched on and off; invoking it toggles it.
 */
public abstract class Action extends ToolState {

    public Action(String name) {
        super(name);
    }

    @Override
    public int getType() {
        return 2;
    }

    /** Switches the action off when it is on, else on. */
    public boolean execute(ActionEvent event) {
        if (isActive()) {
            return deactivate(event);
        }
        return activate(event);
    }
}
