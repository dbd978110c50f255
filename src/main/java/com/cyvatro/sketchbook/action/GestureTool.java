package com.cyvatro.sketchbook.action;

/**
 * A multi-touch gesture on the canvas. It runs beside the current tool from the moment
 * CanvasInteraction starts it until it ends.
 */
public abstract class GestureTool extends Tool2 {
    private boolean running = false;

    public GestureTool(String name) {
        super(name);
    }

    @Override
    public int getType() {
        return 1;
    }

    /** Accepts the start unless the gesture is already running. */
    @Override
    public boolean activate(ActionEvent event) {
        boolean accepted = !running;
        running = true;
        return accepted;
    }

    /** True when the gesture was running. */
    @Override
    public boolean deactivate() {
        boolean ended = running;
        running = false;
        return ended;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
