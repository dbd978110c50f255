package com.cyvatro.sketchbook.widgets;

/**
 * Told while a PivotHandleView is dragged, with the pivot in canvas coordinates.
 */
public interface PivotChangingListener {

    void onPivotChanged(int x, int y);
}
