package com.cyvatro.sketchbook.layereditor;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Starts dragging a row once the finger has moved past the touch slop; a touch that stays put is
 * left to the row's click handling.
 */
class ItemTouchHandler implements View.OnTouchListener {
    final LayerItemView item;
    private float downX;
    private float downY;

    ItemTouchHandler(LayerItemView item) {
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (item.handleDownListener != null)
                    item.handleDownListener.onHandleDown(item, true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (!item.dragging && dx * dx + dy * dy > slop * slop) {
                    ClipData data = ClipData.newPlainText("drag_layer_lable", "");
                    item.dragging = true;
                    v.startDrag(data, item.dragShadowBuilder, item.layer, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (item.handleDownListener != null)
                    item.handleDownListener.onHandleDown(item, false);
                break;
        }
        return false;
    }
}
