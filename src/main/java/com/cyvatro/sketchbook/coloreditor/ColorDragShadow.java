package com.cyvatro.sketchbook.coloreditor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * The square carried under the finger while a preview color is dragged: the old color for the
 * left half, the new color for the right half, the checker pattern for a transparent color.
 */
class ColorDragShadow extends View.DragShadowBuilder
{
    final ColorPreview owner;
    private final boolean left;
    private final Paint paint = new Paint();

    ColorDragShadow(ColorPreview preview, boolean leftHalf)
    {
        super(preview);
        owner = preview;
        left = leftHalf;
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch)
    {
        int side = Math.max(owner.getHeight(), 1);
        size.set(side, side);
        touch.set(side / 2, side / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas)
    {
        int c = left ? owner.color : owner.newColor;
        Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (Color.alpha(c) == 0)
        {
            canvas.drawBitmap(ColorPreview.checkerBitmap, null, bounds, paint);
        }
        else
        {
            paint.setColor(c);
            canvas.drawRect(bounds, paint);
        }
    }
}
