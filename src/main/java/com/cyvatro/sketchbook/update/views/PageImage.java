package com.cyvatro.sketchbook.update.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * One tutorial page of the update screen. The bitmap is decoded on load() and freed on
 * release(), so only the pages near the shown one hold memory.
 */
public class PageImage extends ImageView
{
    private final int resId;
    private Bitmap bitmap = null;

    public PageImage(Context context, int resId)
    {
        super(context);
        this.resId = resId;
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public void load()
    {
        if (bitmap == null)
        {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            setImageBitmap(bitmap);
        }
    }

    public void release()
    {
        if (bitmap != null)
        {
            setImageDrawable(null);
            bitmap.recycle();
            bitmap = null;
        }
    }
}
