package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

/**
 * A strip of the marker colour groups, each shown by its middle tone. Touching or dragging along
 * it selects a group; the selected group is framed.
 */
public class CopicSlider extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float frameWidth = DisplayUtils.toPixelsF(2f);
    private int sliderIdx = 0;
    private CopicSliderListener listener = null;

    public CopicSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnCopicSliderListener(CopicSliderListener l)
    {
        listener = l;
    }

    /**
     * Selects group idx and tells the listener, even when idx is already selected.
     */
    public void setSliderIdx(int idx)
    {
        sliderIdx = idx;
        invalidate();
        if (listener != null)
        {
            listener.onSliderIndexChanged(idx);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int count = CopicColors.GROUPS.length;
                int idx = (int) (event.getX() * count / Math.max(getWidth(), 1));
                if (idx < 0) idx = 0;
                if (idx >= count) idx = count - 1;
                if (idx != sliderIdx)
                {
                    setSliderIdx(idx);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int count = CopicColors.GROUPS.length;
        float w = getWidth() / (float) count;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++)
        {
            paint.setColor(CopicColors.GROUPS[i][CopicColors.TONE_COUNT / 2]);
            canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frameWidth);
        paint.setColor(Color.BLACK);
        canvas.drawRect(sliderIdx * w + frameWidth / 2, frameWidth / 2,
                (sliderIdx + 1) * w - frameWidth / 2, getHeight() - frameWidth / 2, paint);
    }
}
