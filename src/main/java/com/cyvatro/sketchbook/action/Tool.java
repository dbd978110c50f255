package com.cyvatro.sketchbook.action;

import com.cyvatro.sketchbook.universal.canvas.RefreshMode;

/**
 * A modal canvas tool. One is current at a time and receives the canvas touches; invoking another
 * ends it. A tool that ends itself hands the canvas back to the last drawing tool.
 */
public abstract class Tool extends ToolState {
    /** The event the tool was last started with. */
    ActionEvent event = null;

    public Tool(String name) {
        super(name);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean activate(ActionEvent event) {
        this.event = event;
        return true;
    }

    /** Runs the tool again with a new event while it is current. */
    public boolean reactivate(ActionEvent event) {
        this.event = event;
        return true;
    }

    @Override
    public boolean deactivate() {
        ToolManager.getInstance().onToolEnded(this);
        return true;
    }

    /** Ends the tool without keeping its work. */
    public boolean cancel() {
        ToolManager.getInstance().onToolEnded(this);
        return true;
    }

    /** The part of the canvas to redraw after the tool handled a touch. */
    public RefreshMode getRefreshMode() {
        return RefreshMode.UPDATECANVASALL;
    }

    /** A drawing tool gets the canvas back when another tool ends itself. */
    public boolean isDrawingTool() {
        return false;
    }
}
