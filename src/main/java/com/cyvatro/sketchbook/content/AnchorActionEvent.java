package com.cyvatro.sketchbook.content;

import android.view.View;

import com.cyvatro.sketchbook.action.ActionEvent;

/**
 * Event of a panel command: the panel opens at the view that invoked it.
 */
public class AnchorActionEvent extends ActionEvent {
    private final View anchor;

    public AnchorActionEvent(View anchor) {
        this.anchor = anchor;
    }

    public View getAnchor() {
        return anchor;
    }
}
