package com.cyvatro.sketchbook.universal.canvas;

/**
 * How much of the surface a redraw covers. UPDATECANVASALL redraws the whole display image,
 * TILEUPDATECONTENT only the dirty rect the engine reports, and UPDATECANVASUI only the area under
 * the drawable objects. Every mode draws the objects on top.
 */
public enum RefreshMode {
    UPDATECANVASALL(false, false, true),
    TILEUPDATECONTENT(true, false, false),
    UPDATECANVASUI(false, true, false);

    private final boolean dirtyRect;
    private final boolean objectBounds;
    private final boolean fullUpdate;

    RefreshMode(boolean dirtyRect, boolean objectBounds, boolean fullUpdate) {
        this.dirtyRect = dirtyRect;
        this.objectBounds = objectBounds;
        this.fullUpdate = fullUpdate;
    }

    public boolean usesDirtyRect() {
        return dirtyRect;
    }

    public boolean usesObjectBounds() {
        return objectBounds;
    }

    public boolean isFullUpdate() {
        return fullUpdate;
    }

    public boolean drawsObjects() {
        return true;
    }
}
