package com.cyvatro.sketchbook.radialmenu;

/**
 * While the ring is dragged to resize the brush, the menu's edge shortcuts are hidden.
 */
public class ResizeCallback {
    final RadialMenu menu;

    ResizeCallback(RadialMenu menu) {
        this.menu = menu;
    }

    public void onResizeStart() {
        menu.hideShortcuts();
    }

    public void onResizeEnd() {
        menu.showShortcuts();
    }
}
