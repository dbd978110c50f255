package com.cyvatro.sketchbook.action;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A command item: the command of a tool as buttons show it (label, icons) and its on and enabled
 * state, which it passes on to its listeners.
 */
public class BrushInfo {
    private final String toolName;
    private final String name;
    private String label = null;
    /** -1 none (a text button), 0 a colour swatch, else a drawable resource. */
    private int icon = -1;
    private int activeIcon = -1;
    private int disabledIcon = -1;
    private final ArrayList<CommandItemListener> listeners = new ArrayList<CommandItemListener>();
    private final ArrayList<CommandListener> commandListeners = new ArrayList<CommandListener>();

    public BrushInfo(String toolName, String name) {
        this.toolName = toolName;
        this.name = name;
    }

    /** The tool that runs the command. */
    public String getToolName() {
        return toolName;
    }

    /** The command; also the key the item is registered under. */
    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getActiveIcon() {
        return activeIcon;
    }

    public void setActiveIcon(int activeIcon) {
        this.activeIcon = activeIcon;
    }

    public int getDisabledIconResource() {
        return disabledIcon;
    }

    /** A drawn icon instead of the resource; none for plain commands. */
    public Drawable getIconDrawable() {
        return null;
    }

    public void addListener(CommandItemListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CommandItemListener listener) {
        listeners.remove(listener);
    }

    public void addCommandListener(CommandListener listener) {
        if (!commandListeners.contains(listener)) {
            commandListeners.add(listener);
        }
    }

    public void removeCommandListener(CommandListener listener) {
        commandListeners.remove(listener);
    }

    /** Shows the command on or off. */
    public void setActive(boolean active) {
        for (CommandItemListener listener : new ArrayList<CommandItemListener>(listeners)) {
            listener.onStateChanged(this, active);
        }
    }

    public void setEnabled(boolean enabled) {
        for (CommandItemListener listener : new ArrayList<CommandItemListener>(listeners)) {
            listener.onEnabledChanged(this, enabled);
        }
    }

    /** Tells the listeners the enabled state of the tool's toggle state. */
    public void updateState() {
        boolean enabled = true;
        Tool2 tool = ToolManager.getInstance().getTool(toolName);
        if (tool instanceof ToggleAction && ((ToggleAction) tool).getToggleState() != null) {
            enabled = ((ToggleAction) tool).getToggleState().isEnabled();
        }
        setEnabled(enabled);
    }

    public void setShapeMode(int mode) {
        for (CommandItemListener listener : new ArrayList<CommandItemListener>(listeners)) {
            listener.onShapeModeChanged(mode);
        }
    }

    public void setInvoked(boolean invoked) {
        if (invoked) {
            for (CommandListener listener : new ArrayList<CommandListener>(commandListeners)) {
                listener.onInvoked(this);
            }
        }
    }
}
