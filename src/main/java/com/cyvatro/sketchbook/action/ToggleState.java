package com.cyvatro.sketchbook.action;

import java.util.LinkedList;

/**
 * This class will be used in the ToggleAction
 */
public abstract class ToggleState {
    private boolean enabled = true;
    private Tool2 owner = null;

    public ToggleState(Tool2 tool) {
        owner = tool;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /***
     * Recompute the option state to see whether the accompanying button should be toggled.
     */
    public void refresh() {
        boolean computed = computeState();
        // Listeners are told only when the computed value changes; a refresh with the same result
        // does nothing.
        if (computed != enabled) {
            enabled = computed;
            notifyListeners();
        }
    }

    /***
     * Get the new computing result regarding the toggle option state.
     */
    public abstract boolean computeState();

    private void notifyListeners() {
        // With no owner there is no name to look listeners up by, so nothing is notified.
        if (owner != null) {
            //notify all listeners
            LinkedList<BrushInfo> listeners = CommandManager.getInstance().getItems(owner.getName());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).updateState();
            }
        }
    }
}
