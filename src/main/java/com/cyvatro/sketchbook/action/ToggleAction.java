package com.cyvatro.sketchbook.action;

/**
 * The virtual class to serve the toggle action
 */
public abstract class ToggleAction extends Tool2 {
    private ToggleState toggleState = null;

    public ToggleAction(String actionName) {
        super(actionName);
        // Runs before any subclass field initializers, so an overriding createToggleState must not
        // rely on subclass fields.
        initToggleState();
    }

    @Override
    public int getType() {
        return 3;
    }

    public ToggleState getToggleState() {
        return toggleState;
    }

    /***
     * Override this function to create the new ToggleState for this action.
     * This function is called from the constructor.
     * If it is not necessary, it can be returned null.
     */
    public ToggleState createToggleState() {
        return null;
    }

    private void initToggleState() {
        ToggleState state = createToggleState();
        // A null result leaves toggleState null, and getToggleState then returns null.
        if (state != null) {
            toggleState = state;
        }
    }

    public abstract boolean execute2(ActionEvent event);
}
