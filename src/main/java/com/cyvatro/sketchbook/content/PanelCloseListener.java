/*
 * When the editor popup closes, this undoes what ShowEditorPanelAction.activate set up: it
 * detaches the bar's editors and restarts its brush editor. It then takes the bar out of the popup
 * and deactivates the action.
 */
package com.cyvatro.sketchbook.content;

import com.cyvatro.sketchbook.widgets.AnchoredPopup;
import com.cyvatro.sketchbook.widgets.WidgetListener;

class PanelCloseListener implements WidgetListener {
    final ShowEditorPanelAction owner;
    final BrushColorBar panel;

    PanelCloseListener(ShowEditorPanelAction o, BrushColorBar b) {
        owner = o;
        panel = b;
    }

    @Override
    public void onClosed(AnchoredPopup popup) {
        panel.detachEditors();
        panel.startBrushEditor();
        if (owner.panel != null)
            owner.panel.removeFromList(panel);
        // Deactivating restores the palette's previous color and clears the toggle items.
        owner.deactivate(null);
    }
}
