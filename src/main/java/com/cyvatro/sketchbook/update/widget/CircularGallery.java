package com.cyvatro.sketchbook.update.widget;

import android.content.Context;
import android.widget.Gallery;

/**
 * The swipeable row of full-screen tutorial images. When circular, a start index past either end
 * wraps around to the other end.
 */
public class CircularGallery extends Gallery
{
    private boolean circular = true;

    public CircularGallery(Context context)
    {
        super(context);
    }

    public void setPaddingWidth(int width)
    {
        setSpacing(width);
    }

    public void setIsGalleryCircular(boolean circular)
    {
        this.circular = circular;
    }

    public void setCurIndex(int index)
    {
        int count = getAdapter().getCount();
        if (circular && count > 0)
        {
            index = ((index % count) + count) % count;
        }
        setSelection(index);
    }
}
