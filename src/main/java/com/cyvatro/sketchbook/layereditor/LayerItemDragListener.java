/*
 * Reacts to drag events on one layer item. When that item's own drag begins, it writes out pending
 * autosave steps, hides the item and turns on the layer editor's delete-layer mode. On drop or end
 * it shows the item again and reports the finished drag to the editor; on end it also clears the
 * item's dragging flag and delete mode.
 */
package com.cyvatro.sketchbook.layereditor;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.autosave.AutoSaveStepCounter;

class LayerItemDragListener implements View.OnDragListener {
    final LayerItemView owner;

    LayerItemDragListener(final LayerItemView o) {
        owner = o;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                // Android sends ACTION_DRAG_STARTED to every listening view, so only the item
                // whose dragging flag is set hides itself and starts delete mode.
                if (owner.dragging) {
                    // Pending autosave steps are written out before the item is hidden and delete
                    // mode begins.
                    if (AutoSaveStepCounter.getInstance().hasUnsavedSteps() == true) {
                        final AutoSaveClient saveClient = AutoSaveClient.getInstance();
                        saveClient.saveCurrentLayer();
                    }
                    owner.setVisibility(View.INVISIBLE);
                    SketchBook.getInstance().getSketchView().getLayerEditor().setDeleteLayerMode(true);
                }
                break;

            case DragEvent.ACTION_DROP:
                owner.setVisibility(View.VISIBLE);
                SketchBook.getInstance().getSketchView().getLayerEditor().onLayerDragFinished();
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // The dragging flag is cleared only when the drag has fully ended, not on drop.
                owner.dragging = false;
                owner.setVisibility(View.VISIBLE);
                SketchBook.getInstance().getSketchView().getLayerEditor().onLayerDragFinished();
                SketchBook.getInstance().getSketchView().getLayerEditor().setDeleteLayerMode(false);
                break;

            default:
                // Other actions, such as location updates, are only logged, and only for the item
                // being dragged.
                if (owner.dragging) {
                    Log.d("Sketchbook", "Drag Pos : " + event.getX() + "," + event.getY());
                }

        }
        return false;
    }
}
