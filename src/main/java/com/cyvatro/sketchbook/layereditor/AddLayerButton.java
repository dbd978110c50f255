package com.cyvatro.sketchbook.layereditor;

import android.content.Context;
import android.view.DragEvent;
import android.widget.ImageView;

/**
 * The "+" button on top of the layer panel. While a layer is dragged it is the delete target:
 * hovering lights it up and dropping there asks to delete the layer.
 */
class AddLayerButton extends ImageView {
    final LayerPanel panel;

    AddLayerButton(LayerPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return panel.isLayerDrag(event);
            case DragEvent.ACTION_DRAG_ENTERED:
                panel.draggingToDelete = true;
                panel.updateDeleteHighlight();
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                panel.draggingToDelete = false;
                panel.updateDeleteHighlight();
                break;
            case DragEvent.ACTION_DROP:
                panel.draggingToDelete = false;
                panel.onDeleteLayer();
                break;
            default:
                break;
        }
        return true;
    }
}
