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
 * The tones of one marker colour group as a grid of 5 by 2 cells, light to dark. A tap picks a
 * tone; the picked tone is framed while its group is shown.
 */
public class CopicGroupColor extends View
{
    private final int columnCount = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap = DisplayUtils.toPixelsF(4f);
    private final float frameWidth = DisplayUtils.toPixelsF(3f);

    private int group = 0;
    private int selectedGroup = -1;
    private int selectedTone = -1;
    private GroupColorViewListener listener = null;

    public CopicGroupColor(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnGroupColorViewrListener(GroupColorViewListener l)
    {
        listener = l;
    }

    /**
     * Shows the tones of group g. A picked tone stays picked.
     */
    final void setGroup(int g)
    {
        group = g;
        invalidate();
    }

    /**
     * Shows group g with tone picked, and tells the listener.
     */
    final void select(int g, int tone)
    {
        group = g;
        selectedGroup = g;
        selectedTone = tone;
        invalidate();
        if (listener != null)
        {
            listener.onGroupColorSelected(g, tone, CopicColors.GROUPS[g][tone]);
        }
    }

    public void reset()
    {
        selectedGroup = -1;
        selectedTone = -1;
        invalidate();
    }

    public boolean hasSelection()
    {
        return selectedGroup >= 0;
    }

    public int getCurrentColor()
    {
        return CopicColors.GROUPS[selectedGroup][selectedTone];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
        {
            int rows = CopicColors.TONE_COUNT / columnCount;
            int col = (int) (event.getX() * columnCount / Math.max(getWidth(), 1));
            int row = (int) (event.getY() * rows / Math.max(getHeight(), 1));
            if (col >= 0 && col < columnCount && row >= 0 && row < rows)
            {
                select(group, row * columnCount + col);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int rows = CopicColors.TONE_COUNT / columnCount;
        float w = getWidth() / (float) columnCount;
        float h = getHeight() / (float) rows;
        for (int tone = 0; tone < CopicColors.TONE_COUNT; tone++)
        {
            float left = (tone % columnCount) * w + gap / 2;
            float top = (tone / columnCount) * h + gap / 2;
            float right = left + w - gap;
            float bottom = top + h - gap;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CopicColors.GROUPS[group][tone]);
            canvas.drawRect(left, top, right, bottom, paint);
            if (group == selectedGroup && tone == selectedTone)
            {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(frameWidth);
                paint.setColor(Color.BLACK);
                canvas.drawRect(left, top, right, bottom, paint);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(frameWidth / 3);
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
