package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.widget.SeekBar;

/**
 * SeekBar with a float value range on top of its int progress. A value maps to
 * (value - min) * getFactor() progress steps, so with the default factor of 100 a range of 0..1
 * has 100 steps.
 */
public abstract class AbstractSlider extends SeekBar
{
    private float minValue = 0f;
    private float maxValue = 1f;

    public AbstractSlider(Context context)
    {
        super(context);
    }

    /**
     * Progress steps per unit of value.
     */
    protected int getFactor()
    {
        return 100;
    }

    public void setMax(float max)
    {
        maxValue = max;
        updateRange();
    }

    public void setMin(float min)
    {
        minValue = min;
        updateRange();
    }

    public void setValue(float value)
    {
        setProgress(Math.round((value - minValue) * getFactor()));
    }

    public float getValue()
    {
        return minValue + getProgress() / (float) getFactor();
    }

    private void updateRange()
    {
        setMax(Math.round((maxValue - minValue) * getFactor()));
    }
}
