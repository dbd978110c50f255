package com.cyvatro.sketchbook.action;

import java.util.HashMap;

/**
 * Finds tools by name, keeps the current modal tool and invokes the tools' commands.
 */
public class ToolManager {
    /** invokeCommand flag: end the tool if it is running instead of starting it. */
    private static final int END_RUNNING = 1;
    /** invokeCommand flag: start the tool with the given event (data, or an AnchorActionEvent). */
    private static final int WITH_DATA = 4;

    private static ToolManager instance = null;

    private final HashMap<String, Tool2> tools = new HashMap<String, Tool2>();
    private Tool2 currentTool = null;
    /** The last drawing tool started; it gets the canvas back when a tool ends itself. */
    private Tool drawingTool = null;

    public static ToolManager getInstance() {
        if (instance == null) {
            instance = new ToolManager();
        }
        return instance;
    }

    void register(String name, Tool2 tool) {
        tools.put(name, tool);
    }

    public Tool2 getTool(String name) {
        return tools.get(name);
    }

    /** The current modal tool, which receives the canvas touches; null before the first. */
    public Tool2 getCurrentTool() {
        return currentTool;
    }

    public boolean isRunning(String name) {
        Tool2 tool = getTool(name);
        return tool != null && tool.isRunning();
    }

    public boolean invokeCommand(String toolName, String command) {
        return invokeCommand(toolName, command, 0, null);
    }

    public boolean invokeCommand(String toolName, String command, int flags) {
        return invokeCommand(toolName, command, flags, null);
    }

    /**
     * Runs the command of the named tool: a modal tool becomes current (the previous one is ended,
     * the same one is started again with the new event), an action is toggled, a toggle action is
     * executed. Returns false when no tool has the name.
     */
    public boolean invokeCommand(String toolName, String command, int flags, Object data) {
        Tool2 tool = getTool(toolName);
        if (tool == null) {
            return false;
        }
        if ((flags & END_RUNNING) != 0 && tool.isRunning()) {
            return tool.deactivate();
        }

        ActionEvent event = tool.findAction(command);
        if ((flags & WITH_DATA) != 0 && data instanceof ActionEvent) {
            event = (ActionEvent) data;
            event.setName(command);
        }

        if (tool instanceof ToggleAction) {
            return ((ToggleAction) tool).execute2(event);
        }
        if (tool instanceof Action) {
            return ((Action) tool).execute(event);
        }
        if (tool instanceof Tool) {
            return startTool((Tool) tool, event);
        }
        return tool.activate(event);
    }

    private boolean startTool(Tool tool, ActionEvent event) {
        if (tool == currentTool) {
            return tool.reactivate(event);
        }
        Tool2 previous = currentTool;
        currentTool = tool;
        if (tool.isDrawingTool()) {
            drawingTool = tool;
        }
        if (previous != null) {
            previous.deactivate();
        }
        return tool.activate(event);
    }

    /**
     * Called by a tool that ends: when it was the current tool, the last drawing tool is started
     * again with its last event.
     */
    void onToolEnded(Tool tool) {
        if (tool != currentTool) {
            return;
        }
        currentTool = null;
        if (drawingTool != null && drawingTool != tool) {
            currentTool = drawingTool;
            drawingTool.activate(drawingTool.event);
        }
    }
}
