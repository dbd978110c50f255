package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

/**
 * The eyedropper's loupe: a circle 50dp in radius filled with the sampled color, with a white and
 * a dark ring so it shows on any canvas.
 */
public class ColorPickerView extends View
{
    private final int radius = DisplayUtils.toPixels(50);
    private final float ringWidth = DisplayUtils.toPixelsF(3f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    public ColorPickerView(Context context)
    {
        super(context);
    }

    public void setColor(int c)
    {
        color = c;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float cx = radius;
        float cy = radius;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius - ringWidth, paint);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius - ringWidth * 2, paint);
    }
}
