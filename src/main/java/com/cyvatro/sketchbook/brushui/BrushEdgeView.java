/*
 * Shows the brush-edge choice as a single image and turns touches into an edge type. onTouchEvent
 * records which third of the view's width was pressed. The click listener attached in the
 * constructor then handles the tap, and setEdgeType swaps the image to match the stored type.
 */
package com.cyvatro.sketchbook.brushui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.huahua.dd.c.R;

class BrushEdgeView extends ImageView {

    BrushType edgeType;

    /**
     * Stays eHard until the first ACTION_DOWN overwrites it with the touched zone.
     */
    BrushType pressedEdge = BrushType.eHard;

    BrushTypeListener edgeListener = null;

    public BrushEdgeView(Context context) {
        super(context);
        setupClick();
    }

    public void setEdgeListener(BrushTypeListener listener) {
        edgeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int posX = (int) event.getX();

            // For a width of 300, x 50 gives eSoft, x 250 gives eHard, and x 100 to 200 gives
            // eSolid, because both borders fall into the middle band.
            if (posX < (getWidth() / 3)) {
                pressedEdge = BrushType.eSoft;
            } else if (posX > ((getWidth() * 2) / 3)) {
                pressedEdge = BrushType.eHard;
            } else {
                pressedEdge = BrushType.eSolid;
            }
            break;
        }
        // The event is always passed on after the zone is recorded, so normal click handling still
        // runs.
        return super.onTouchEvent(event);
    }

    public void setupClick() {
        setOnClickListener(new EdgeClickListener(this));
    }

    public void setEdgeType(BrushType type) {
        // The drawable is reloaded only on a change. A type outside the three keeps the old image
        // but is still stored.
        if (edgeType != type) {
            if (type == BrushType.eSoft) {
                setImageResource(R.drawable.brush_edges_soft);
            } else if (type == BrushType.eSolid) {
                setImageResource(R.drawable.brush_edges_solid);
            } else if (type == BrushType.eHard) {
                setImageResource(R.drawable.brush_edges_hard);
            }
        }

        edgeType = type;

    }

    public BrushType getEdgeType() {
        return edgeType;
    }

}
