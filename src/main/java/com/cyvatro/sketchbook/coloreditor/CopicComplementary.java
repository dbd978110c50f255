package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

/**
 * Suggestions for the picked marker tone: the same tone in each of its complementary groups
 * (CopicColors.COMPLEMENTS). A tap on a suggestion picks it. Empty until a tone is picked.
 */
public class CopicComplementary extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap = DisplayUtils.toPixelsF(4f);

    private int[] groups = null;
    private int tone = -1;
    private CopicComplementaryListener listener = null;

    public CopicComplementary(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnCopicComplementaryListener(CopicComplementaryListener l)
    {
        listener = l;
    }

    /**
     * Suggests the complements of tone t in group g.
     */
    final void setBaseColor(int g, int t)
    {
        groups = CopicColors.COMPLEMENTS[g];
        tone = t;
        invalidate();
    }

    /**
     * Clears the suggestions, redrawing at once when redraw is true.
     */
    public void reset(boolean redraw)
    {
        groups = null;
        tone = -1;
        if (redraw)
        {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && groups != null)
        {
            int i = (int) (event.getX() * groups.length / Math.max(getWidth(), 1));
            if (i >= 0 && i < groups.length && listener != null)
            {
                listener.onComplementarySelected(groups[i], tone);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (groups == null)
        {
            return;
        }
        float w = getWidth() / (float) groups.length;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < groups.length; i++)
        {
            paint.setColor(CopicColors.GROUPS[groups[i]][tone]);
            canvas.drawRect(i * w + gap / 2, gap / 2, (i + 1) * w - gap / 2, getHeight() - gap / 2, paint);
        }
    }
}
