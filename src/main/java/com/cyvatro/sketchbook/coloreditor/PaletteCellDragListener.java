package com.cyvatro.sketchbook.coloreditor;

import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;

/**
 * A palette list cell takes "SBColor" drags from the preview and stores the dropped color, a
 * signed decimal ARGB string, in its preset.
 */
class PaletteCellDragListener implements View.OnDragListener
{
    final PaletteList owner;

    PaletteCellDragListener(PaletteList list)
    {
        owner = list;
    }

    @Override
    public boolean onDrag(View v, DragEvent event)
    {
        switch (event.getAction())
        {
            case DragEvent.ACTION_DRAG_STARTED:
                return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                        && "SBColor".equals(event.getClipDescription().getLabel());
            case DragEvent.ACTION_DROP:
                int color = Integer.parseInt(event.getClipData().getItemAt(0).getText().toString());
                owner.storePreset((Integer) v.getTag(), color);
                return true;
            default:
                return true;
        }
    }
}
