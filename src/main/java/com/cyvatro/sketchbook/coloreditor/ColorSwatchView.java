package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;
import com.huahua.dd.c.R;

/**
 * One color cell of the swatch panel. A transparent color shows the checker pattern. Touches go
 * through a gesture detector that reports taps to tapDownListener and double taps to the
 * double-click listener, unless gestures are turned off.
 */
public class ColorSwatchView extends ImageView
{
    TapDownListener tapDownListener = null;
    ColorEditorListener doubleClickListener = null;

    private boolean gestureEnabled = true;
    private GestureDetector gestureDetector = null;
    private ColorChangeListener colorChangedListener = new SwatchViewColorListener(this);

    public ColorSwatchView(Context context)
    {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        gestureDetector = new GestureDetector(context, new ViewGestureListener(this, this));
        gestureDetector.setOnDoubleTapListener(new SwatchDoubleTapListener(this));
    }

    public void setGestureEnabled(boolean enabled)
    {
        gestureEnabled = enabled;
    }

    public void setSwatchColor(int color)
    {
        if (Color.alpha(color) == 0)
        {
            setImageResource(R.drawable.checkers2);
            setBackgroundResource(R.drawable.checkers2);
        }
        else
        {
            setImageResource(android.R.color.transparent);
            setBackgroundColor(color);
        }
    }

    public void setTapDownListener(TapDownListener listener)
    {
        tapDownListener = listener;
    }

    public void setOnDoubleClickListener(ColorEditorListener listener)
    {
        doubleClickListener = listener;
    }

    /**
     * The listener that shows a swatch's new color in this cell.
     */
    public ColorChangeListener getOnColorChangedListener()
    {
        return colorChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (gestureEnabled)
        {
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
