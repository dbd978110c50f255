package com.cyvatro.sketchbook.action;

/**
 * A tool with an on/off state that buttons show.
 */
public abstract class ToolState extends Tool2 {

    public ToolState(String name) {
        super(name);
    }

    /** By default a tool is on while it is the current tool. */
    public boolean isActive() {
        return ToolManager.getInstance().getCurrentTool() == this;
    }
}
