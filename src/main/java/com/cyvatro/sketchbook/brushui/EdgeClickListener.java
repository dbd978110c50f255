package com.cyvatro.sketchbook.brushui;

import android.view.View;

/**
 * A tap on the edge strip picks the edge type of the touched third.
 */
class EdgeClickListener implements View.OnClickListener {
    final BrushEdgeView view;

    EdgeClickListener(BrushEdgeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setEdgeType(view.pressedEdge);
        if (view.edgeListener != null) {
            view.edgeListener.onBrushTypeChanged(view.pressedEdge);
        }
    }
}
