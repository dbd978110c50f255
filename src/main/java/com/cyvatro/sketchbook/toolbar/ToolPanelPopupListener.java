package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.widgets.WidgetListener;

/**
 * The tool panel's own popup listener. The panel syncs its buttons before every show, and the
 * command that opened it reacts to the close through its own listener, so neither callback has
 * work to do here.
 */
class ToolPanelPopupListener implements WidgetListener {
    final ToolPanel panel;

    ToolPanelPopupListener(ToolPanel panel) {
        this.panel = panel;
    }
}
