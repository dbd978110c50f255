package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.widgets.ColorSliderType;

/**
 * One row of the color editor: a title and a widgets.ColorSlider for one channel. Progress moves
 * go to the progress listener and the end of a slide to the slide-end listener.
 */
public class ColorSlider extends LinearLayout
{
    private TextView titleView = null;
    private com.cyvatro.sketchbook.widgets.ColorSlider slider = null;

    OnProgressChangedListener progressListener = null;
    OnSlideEndListener slideEndListener = null;

    public static ColorSlider create(Context context, ColorSliderType type)
    {
        ColorSlider slider = new ColorSlider(context);
        slider.buildLayout(type);
        return slider;
    }

    protected ColorSlider(Context context)
    {
        super(context);
    }

    private void buildLayout(ColorSliderType type)
    {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(DisplayUtils.toPixels(20), LayoutParams.WRAP_CONTENT));

        slider = new com.cyvatro.sketchbook.widgets.ColorSlider(getContext(), type);
        slider.setOnSeekBarChangeListener(new SliderChangeForwarder(this));
        addView(slider, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    public void setSliderId(int id)
    {
        slider.setId(id);
    }

    /**
     * null stops the progress reports.
     */
    public void setOnProgressChangedListener(OnProgressChangedListener listener)
    {
        progressListener = listener;
    }

    public void setOnSlideEndListener(OnSlideEndListener listener)
    {
        slideEndListener = listener;
    }

    public void setColor(int color)
    {
        slider.setColor(color);
    }

    public int getProgress()
    {
        return slider.getProgress();
    }

    public ColorSliderType getSliderType()
    {
        return slider.getSliderType();
    }

    public void updateColor(int progress, int color)
    {
        slider.setColorAndProgress(progress, color);
    }

    public void updateHue(int h, int s, int l)
    {
        slider.setColorAndHue(h, s, l);
    }

    public void updateSaturation(int h, int s, int l)
    {
        slider.setColorAndSaturation(h, s, l);
    }

    public void updateLightness(int h, int s, int l)
    {
        slider.setColorAndLightness(h, s, l);
    }
}
