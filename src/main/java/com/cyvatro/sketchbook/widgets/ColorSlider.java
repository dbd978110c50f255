/*
 * Horizontal color slider that edits one channel of a color: red, green or blue, or HSL hue,
 * saturation or lightness, chosen once at construction. A two-entry stop list holds the colors at
 * the left end (value 0.0) and the right end (value 1.0). Each color change rebuilds those end
 * colors from the current color in updateStops, maps the color back to a progress through
 * colorToValue, and repaints the track in updateGradient. Touches run the other way: the x
 * position becomes a 0..1 value, valueToColor turns it into a color, and setColor feeds that color
 * through the same path. The track shader's width is taken from onLayout, so the gradient is sized
 * to the view only after layout.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;

import com.cyvatro.sketchbook.coloreditor.ColorUtils;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.utilities.ScreenUtils;
import com.huahua.dd.c.R;

import java.util.ArrayList;

/**
 * Progress runs from 0 to getMax(), set by slider type, while stops and touches use doubles in
 * 0..1; the two are converted with getMax() in setColor and colorToValue.
 */
public class ColorSlider extends AbstractSlider {
    private Drawable backgroundDrawable;
    private Drawable highlightDrawable;
    private ColorSliderType sliderType = ColorSliderType.kRGB_R;
    /**
     * Raw list of ColorStop; initStops fills it with exactly two entries, value 0.0 first and 1.0
     * last, and afterwards only their color fields change, in updateStops.
     */
    private ArrayList stops;
    /**
     * Packed ARGB int starting at 0, which differs from Color.BLACK, so the setColor(Color.BLACK)
     * in initSlider is not skipped by setColor's equality check.
     */
    private int currentColor = 0;
    private Drawable trackDrawable;
    /**
     * True between ACTION_DOWN and ACTION_UP; move events outside that window are ignored.
     */
    private boolean dragging = false;
    /**
     * minValue and maxValue bound the double value space used by the stops, the touch mapping and
     * colorToValue's fallback.
     */
    private final double minValue = 0.0;

    public ColorSlider(Context context, ColorSliderType colorSliderType) {
        super(context);
        // Runs before initSlider because setColor there scales by getMax(), which updateRange sets
        // from the type.
        setColorSliderType(colorSliderType);
        // Builds stops, drawables and the initial black color; stops are created inside it before
        // anything reads them.
        initSlider();
    }

    /**
     * Declared after the constructor, but like every field initializer it runs before the
     * constructor body, once super returns.
     */
    private final double maxValue = 1.0;
    /**
     * Set current color, make sure all progress and drawables are rendered.
     * @param progress The progress to set
     * @param color The color to set
     */
    public void setColorAndProgress(int progress, int color)
    {
        // Unlike setColor, the progress is taken as given rather than derived from the color, so
        // the thumb shows whatever the caller passes.
        setProgress(progress);
        currentColor = color;
        // Stops must be refreshed before updateGradient, which reads their end colors for non-hue
        // sliders.
        updateStops();
        updateGradient();
        invalidate();
    }

    private final float hueRange = 360.0f;

    /**
     * Builds currentColor from h, s and l via ColorUtils.hslToRgb, then uses h alone as the
     * progress.
     */
    public void setColorAndHue(int h, int s, int l)
    {
        //must be updated so image can be correctly rendered at currentColor.
        currentColor = ColorUtils.hslToRgb(new float[]{h, s, l});
        updateStops();
        // Negative hues become 0; hues above 360 wrap, e.g. 400 % 360 = 40, while exactly 360
        // stays 360, the slider maximum.
        if (h < 0) h = 0;
        else if (h > hueRange) h = (int) (h % hueRange);
        setProgress(h);
        updateGradient();
        invalidate();
    }

    /**
     * Same flow as setColorAndHue, but the progress is s clamped to 0..100, e.g. 130 becomes 100.
     */
    public void setColorAndSaturation(int h, int s, int l)
    {
        //must be updated so image can be correctly rendered at currentColor.
        currentColor = ColorUtils.hslToRgb(new float[]{h, s, l});
        updateStops();
        if (s < 0) s = 0;
        else if (s > 100) s = 100;
        setProgress(s);
        updateGradient();
        invalidate();
    }

    /**
     * Same flow as setColorAndHue, but the progress is l clamped to 0..100, e.g. -5 becomes 0.
     */
    public void setColorAndLightness(int h, int s, int l)
    {
        //must be updated so image can be correctly rendered at currentColor.
        currentColor = ColorUtils.hslToRgb(new float[]{h, s, l});
        updateStops();
        if (l < 0) l = 0;
        else if (l > 100) l = 100;
        setProgress(l);
        updateGradient();
        invalidate();
    }

    /**
     * Rebuilds the stops for the new color, finds the color's 0..1 position between the two stop
     * values with colorToValue, and scales that position to the integer progress range.
     */
    public void setColor(int color)
    {
        // An identical color returns before any stop, progress or gradient work.
        if (color == currentColor) return;
        currentColor = color;
        updateStops();
        double colorValue = colorToValue(currentColor);
        double startValue;
        double endValue;
        // With the two stops from initStops this branch always runs, giving startValue 0.0 and
        // endValue 1.0.
        if (stops.size() > 1)
        {
            startValue = ((ColorStop)(stops.get(0))).value;
            endValue = ((ColorStop)(stops.get(stops.size() - 1))).value;
        }
        else
        {
            startValue = 0;
            endValue = 0;
        }
        // Equal end values would divide by zero, so the progress falls back to 0.
        if (Double.compare(startValue, endValue) == 0)
        {
            setProgress(0);
        }
        else
        {
            // Example on a red slider with max 255: red 128 gives colorValue 128 / 255 ≈ 0.502,
            // and round(0.502 * 255) = 128.
            setProgress((int)Math.round((colorValue - startValue)
                    / (endValue - startValue) * getMax()));
        }
        updateGradient();
        invalidate();
    }

    public int getColor()
    {
        return currentColor;
    }

    public ColorSliderType getSliderType(){return sliderType;};

    @Override
    protected int getFactor() {
        return 1;
    }

    /**
     * Called only from the constructor; nothing here changes the type afterwards.
     */
    private void setColorSliderType(ColorSliderType type) {
        sliderType = type;
        updateRange();
        updateThumbId();
    }

    private int width = 0;
    /**
     * Progress units per type: channel value 0..255 for RGB, degrees 0..360 for hue, percent
     * 0..100 for saturation and lightness.
     */
    private void updateRange()
    {
        setMin(0);
        switch (sliderType)
        {
            case kRGB_R:
                setMax(255);
                break;
            case kRGB_G:
                setMax(255);
                break;
            case kRGB_B:
                setMax(255);
                break;
            case kHSL_H:
                setMax(360);
                break;
            case kHSL_S:
                setMax(100);
                break;
            case kHSL_L:
                setMax(100);
                break;
            default:
                assert(false);
                break;
        }
    }

    /**
     * Sets the view id from ViewIds according to the slider type.
     */
    private void updateThumbId()
    {
        switch (sliderType)
        {
            case kRGB_R:
                setId(ViewIds.SLIDER_RED);
                break;
            case kRGB_G:
                setId(ViewIds.SLIDER_GREEN);
                break;
            case kRGB_B:
                setId(ViewIds.SLIDER_BLUE);
                break;
            case kHSL_H:
                setId(ViewIds.SLIDER_HUE);
                break;
            case kHSL_S:
                setId(ViewIds.SLIDER_SATURATION);
                break;
            case kHSL_L:
                setId(ViewIds.SLIDER_LIGHTNESS);
                break;
            default:
                assert(false);
                break;
        }
    }

    /**
     * Finds the adjacent stop pair whose channel values bracket the color's channel, then linearly
     * interpolates between those stops' values. If no pair brackets it, the switch breaks and the
     * current progress divided by max, clamped to 0..1, is returned instead.
     */
    private double colorToValue(int color)
    {
        switch (sliderType)
        {
            case kRGB_R:
            {
                int colorR = Color.red(color);
                int colorR1, colorR2;
                double resultValue1, resultValue2;
                boolean result = false;
                resultValue1 = 0;
                resultValue2 = 0;
                colorR1 = 0;
                colorR2 = 0;
                // Each adjacent pair is tested in both orders, since a segment may run from high
                // to low.
                for (int i = 0; i < stops.size() - 1; i++) {
                    colorR1 = Color.red(((ColorStop) (stops.get(i))).color);
                    colorR2 = Color.red(((ColorStop) (stops.get(i + 1))).color);
                    if (colorR >= colorR1 && colorR <= colorR2
                            || colorR >= colorR2 && colorR <= colorR1) {
                        resultValue1 = ((ColorStop) (stops.get(i))).value;
                        resultValue2 = ((ColorStop) (stops.get(i + 1))).value;
                        result = true;
                        break;
                    }
                }
                if (result)
                {
                    // A flat segment would divide by zero, so the first stop's value is returned.
                    if (colorR1 == colorR2) return resultValue1;
                    // Example: stops with red 0 and 255 at values 0 and 1, and a color with red
                    // 51, give 0 + 1 * (51 / 255) = 0.2.
                    return resultValue1 + (resultValue2 - resultValue1) * (1.0 * (colorR - colorR1) / (colorR2 - colorR1));
                }
                break;
            }
            // Same bracketing and interpolation as the red case, on the green channel.
            case kRGB_G:
            {
                int colorG = Color.green(color);
                int colorG1, colorG2;
                double resultValue1, resultValue2;
                boolean result = false;
                resultValue1 = 0;
                resultValue2 = 0;
                colorG1 = 0;
                colorG2 = 0;
                for (int i = 0; i < stops.size() - 1; i++) {
                    colorG1 = Color.green(((ColorStop) (stops.get(i))).color);
                    colorG2 = Color.green(((ColorStop) (stops.get(i + 1))).color);
                    if (colorG >= colorG1 && colorG <= colorG2
                            || colorG >= colorG2 && colorG <= colorG1) {
                        resultValue1 = ((ColorStop) (stops.get(i))).value;
                        resultValue2 = ((ColorStop) (stops.get(i + 1))).value;
                        result = true;
                        break;
                    }
                }
                if (result)
                {
                    if (colorG1 == colorG2) return resultValue1;
                    return resultValue1 + (resultValue2 - resultValue1) * (1.0 * (colorG - colorG1) / (colorG2 - colorG1));
                }
                break;
            }
            // Same bracketing and interpolation as the red case, on the blue channel.
            case kRGB_B:
            {
                int colorB = Color.blue(color);
                int colorB1, colorB2;
                double resultValue1, resultValue2;
                boolean result = false;
                resultValue1 = 0;
                resultValue2 = 0;
                colorB1 = 0;
                colorB2 = 0;
                for (int i = 0; i < stops.size() - 1; i++) {
                    colorB1 = Color.blue(((ColorStop) (stops.get(i))).color);
                    colorB2 = Color.blue(((ColorStop) (stops.get(i + 1))).color);
                    if (colorB >= colorB1 && colorB <= colorB2
                            || colorB >= colorB2 && colorB <= colorB1) {
                        resultValue1 = ((ColorStop) (stops.get(i))).value;
                        resultValue2 = ((ColorStop) (stops.get(i + 1))).value;
                        result = true;
                        break;
                    }
                }
                if (result)
                {
                    if (colorB1 == colorB2) return resultValue1;
                    return resultValue1 + (resultValue2 - resultValue1) * (1.0 * (colorB - colorB1) / (colorB2 - colorB1));
                }
                break;
            }
            case kHSL_H:
            {
                //hsl value to find the stops which could contain this color.
                float hslColor[] = new float[]{0, 0, 0};
                // The hue lands in hslColor[0]; the end stops are converted the same way below so
                // they can be compared with it.
                ColorUtils.rgbToHsl(Color.red(color), Color.green(color),
                        Color.blue(color), hslColor);
                //check if the hue is at either end of the range
                if (Float.compare(hslColor[0], 0.0f) == 0) {
                    return 0.0;
                } else if (Float.compare(hslColor[0], 360.0f) == 0) {
                    return 1.0;
                } else {
                    for (int i = 0; i < stops.size() - 1; i++) {
                        // Compare 360 in Hue Scale.
                        float hslStart[] = new float[]{0, 0, 0};
                        int stopColor = ((ColorStop) (stops.get(i))).color;
                        ColorUtils.rgbToHsl(Color.red(stopColor), Color.green(
                                stopColor), Color.blue(stopColor), hslStart);
                        // The start hue is clamped up to 0 before the bracket test.
                        if (hslStart[0] < 0.0f) {
                            hslStart[0] = 0.0f;
                        }

                        float hslEnd[] = new float[]{0, 0, 0};
                        stopColor = ((ColorStop) (stops.get(i + 1))).color;
                        ColorUtils.rgbToHsl(Color.red(stopColor), Color.green(
                                stopColor), Color.blue(stopColor), hslEnd);
                        if (hslColor[0] >= hslStart[0] && hslColor[0] <= hslEnd[0] || hslColor[0] >= hslEnd[0] && hslColor[0] <= hslStart[0]) {
                            double resultValue1;
                            double resultValue2;
                            resultValue1 = ((ColorStop) (stops.get(i))).value;
                            resultValue2 = ((ColorStop) (stops.get(i + 1))).value;
                            // A segment whose start and end hue are equal is skipped, so the loop
                            // tries the next pair or reaches the fallback.
                            if (Float.compare(hslStart[0], hslEnd[0]) != 0) {
                                // Example: if the stops convert back to hues 0 and 359 at values 0
                                // and 1, hue 180 gives 180 / 359 ≈ 0.501.
                                return (hslColor[0] - hslStart[0]) / (hslEnd[0] - hslStart[0]) * (resultValue2 - resultValue1) + resultValue1;
                            }
                        }
                    }
                }
                break;
            }
            case kHSL_S:
            {
                //hsl value to find the stops which could contain this color.
                float hslColor[] = new float[]{0, 0, 0};
                ColorUtils.rgbToHsl(Color.red(color), Color.green(color),
                        Color.blue(color), hslColor);
                //check if color is kWhite
                if (Float.compare(hslColor[2], 100.0f) == 0){
                    return 1.0;
                } else {
                    for (int i = 0; i < stops.size() - 1; i++) {
                        float hslStart[] = new float[]{0, 0, 0};
                        int stopColor = ((ColorStop) (stops.get(i))).color;
                        ColorUtils.rgbToHsl(Color.red(stopColor), Color.green(
                                stopColor), Color.blue(stopColor), hslStart);
                        float hslEnd[] = new float[]{0, 0, 0};
                        stopColor = ((ColorStop) (stops.get(i + 1))).color;
                        ColorUtils.rgbToHsl(Color.red(stopColor), Color.green(
                                stopColor), Color.blue(stopColor), hslEnd);
                        // Saturation in hslColor[1] is bracketed by the stop saturations and
                        // interpolated as in the hue case.
                        if (hslColor[1] >= hslStart[1] && hslColor[1] <= hslEnd[1] || hslColor[1] >= hslEnd[1] && hslColor[1] <= hslStart[1]) {
                            double resultValue1;
                            double resultValue2;
                            resultValue1 = ((ColorStop) (stops.get(i))).value;
                            resultValue2 = ((ColorStop) (stops.get(i + 1))).value;
                            if (Float.compare(hslStart[1], hslEnd[1]) != 0) {
                                return (hslColor[1] - hslStart[1]) / (hslEnd[1] - hslStart[1]) * (resultValue2 - resultValue1) + resultValue1;
                            }
                        }
                    }
                }
                break;
            }
            case kHSL_L:
            {
                //hsl value to find the stops which could contain this color.
                float hslColor[] = new float[]{0, 0, 0};
                ColorUtils.rgbToHsl(Color.red(color), Color.green(color),
                        Color.blue(color), hslColor);
                
                    // Lightness has no shortcut; it is bracketed between the stop lightnesses in
                    // hslColor[2].
                    for (int i = 0; i < stops.size() - 1; i++) {
                        float hslStart[] = new float[]{0, 0, 0};
                        int stopColor = ((ColorStop) (stops.get(i))).color;
                        ColorUtils.rgbToHsl(Color.red(stopColor), Color.green(
                                stopColor), Color.blue(stopColor), hslStart);
                        float hslEnd[] = new float[]{0, 0, 0};
                        stopColor = ((ColorStop) (stops.get(i + 1))).color;
                        ColorUtils.rgbToHsl(Color.red(stopColor), Color.green(
                                stopColor), Color.blue(stopColor), hslEnd);
                        if (hslColor[2] >= hslStart[2] && hslColor[2] <= hslEnd[2] || hslColor[2] >= hslEnd[2] && hslColor[2] <= hslStart[2]) {
                            double resultValue1;
                            double resultValue2;
                            resultValue1 = ((ColorStop) (stops.get(i))).value;
                            resultValue2 = ((ColorStop) (stops.get(i + 1))).value;
                            if (Float.compare(hslStart[2], hslEnd[2]) != 0) {
                                return (hslColor[2] - hslStart[2]) / (hslEnd[2] - hslStart[2]) * (resultValue2 - resultValue1) + resultValue1;
                            }
                        }
                    }
                
                break;
            }
            default:
                assert(false);
                break;
        }
        //fail to get valid value, fall back to the progress.
        double returnValue = getProgress() / (double) getMax();
        if (returnValue < minValue) returnValue = minValue;
        if (returnValue > maxValue) returnValue = maxValue;
        return returnValue;
    }

    /**
     * Rewrites the first and last stop colors so the track runs from the current color with the
     * edited component at its minimum to the same color at its maximum, keeping the other
     * components.
     */
    private void updateStops()
    {
        int red = ColorUtils.red(currentColor);
        int green = ColorUtils.green(currentColor);
        int blue = ColorUtils.blue(currentColor);
        float []hslColor = {0, 0 ,0};
        ColorUtils.rgbToHsl(red, green, blue, hslColor);
        float fHue = hslColor[0];
        float fSaturation = hslColor[1];
        float fLight = hslColor[2];
        int colorStart = 0;
        int colorEnd = 0;
        switch (getSliderType()) {
            case kRGB_R: {
                // Example: current color (10, 20, 30) on a red slider gives stops (0, 20, 30) and
                // (255, 20, 30).
                colorStart = ColorUtils.rgb(0, green, blue);
                colorEnd = ColorUtils.rgb(255, green, blue);
                break;
            }
            case kRGB_G: {
                colorStart = ColorUtils.rgb(red, 0, blue);
                colorEnd = ColorUtils.rgb(red, 255, blue);
                break;
            }
            case kRGB_B: {
                colorStart = ColorUtils.rgb(red, green, 0);
                colorEnd = ColorUtils.rgb(red, green, 255);
                break;
            }
            case kHSL_H: {
                // Hue stops keep the current saturation and lightness and span hue 0 to 359.
                float []colorFStart = {0, fSaturation, fLight};
                float []colorFEnd = {359, fSaturation, fLight};
                colorStart = ColorUtils.hslToRgb(colorFStart);
                colorEnd = ColorUtils.hslToRgb(colorFEnd);
                break;
            }
            case kHSL_S: {
                float []colorFStart = {fHue, 0, fLight};
                float []colorFEnd = {fHue, 100, fLight};
                colorStart = ColorUtils.hslToRgb(colorFStart);
                colorEnd = ColorUtils.hslToRgb(colorFEnd);
                break;
            }
            case kHSL_L: {
                float []colorFStart = {fHue, fSaturation, 0};
                float []colorFEnd = {fHue, fSaturation, 100};
                colorStart = ColorUtils.hslToRgb(colorFStart);
                colorEnd = ColorUtils.hslToRgb(colorFEnd);
                break;
            }
        }
        ((ColorStop)(stops.get(0))).color = colorStart;
        ((ColorStop)(stops.get(stops.size() - 1))).color = colorEnd;
    }

    /**
     * Handles the gesture here first, then passes the event to AbstractSlider's onTouchEvent; it
     * returns true for every action, so the view consumes the whole gesture.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    /**
     * A press sets the color at once from the touch position, so a tap without movement still
     * changes the color.
     */
    private void onTouchDown(final MotionEvent event) {
        dragging = true;
        // Touch x becomes a 0..1 value and then a color; setColor derives the progress from that
        // color, not from x.
        int newColor = valueToColor(getTouchValue(event));
        if(newColor != getColor()) {
            setColor(newColor);
        }
    }

    private void onTouchMove(final MotionEvent event) {
        if(dragging) {
            int newColor;
            newColor = valueToColor(getTouchValue(event));
            if(newColor != getColor()) {
                setColor(newColor);
            }
        }
    }

    private void onTouchUp(final MotionEvent event) {
        dragging = false;
    }

    /**
     * Divides the touch x by the view width and clamps to 0..1, e.g. x 150 on a 300-pixel view
     * gives 0.5 and x -20 gives 0.0.
     */
    private double getTouchValue(final MotionEvent event) {
        double value = (double) event.getX() / getWidth();
        if(value < 0.0)
            value = 0.0;
        if(value > 1.0)
            value = 1.0;
        return value;
    }

    /**
     * Clamps to the min/max range; the two ends return the stop colors unchanged so the extremes
     * are exact, and interior values go to interpolateColor.
     */
    private int valueToColor(final double value) {
        double v = value;
        if(v < minValue)
            v = minValue;
        if(v > maxValue)
            v = maxValue;
        if(Double.compare(minValue, v) == 0)
        {
            return getStartColor();
        }
        else if(Double.compare(maxValue, v) == 0)
        {
            return getEndColor();
        }
        else
        {
            // With two stops, stops.get(1).value is 1.0 and v is already below it here, so
            // interpolateColor is taken.
            if (v < ( (ColorStop) (stops.get(1))).value)
                return interpolateColor(v);
            else
                return 0;
        }
    }

    private int getStartColor() {
        return ( (ColorStop) (stops.get(0))).color;
    }

    private int getEndColor() {
        return ( (ColorStop) (stops.get(stops.size() - 1))).color;
    }

    /**
     * RGB types interpolate each channel linearly between the two end stops, truncating toward
     * zero; HSL types keep the current color's HSL and replace one component with value times its
     * range.
     */
    private int interpolateColor(final double value) {

        int result = 0;
        int startColor = ( (ColorStop) (stops.get(0))).color;
        int endColor = ( (ColorStop) (stops.get(stops.size() - 1))).color;
        // With minValue 0 and maxValue 1 this equals the value itself.
        double progress = (value - minValue) / (maxValue - minValue);
        switch (sliderType) {
            case kRGB_R:
            {
                int colorR = Color.red(startColor);
                int colorG = Color.green(startColor);
                int colorB = Color.blue(startColor);
                // Example: start (0, 100, 50), end (255, 100, 50) and progress 0.5 give red 0 +
                // (int) 127.5 = 127, with green and blue unchanged.
                result = Color.rgb
                    (
                            colorR + (int) ( (Color.red(endColor) - colorR) * progress),
                            colorG + (int) ( (Color.green(endColor) - colorG) * progress),
                            colorB + (int) ( (Color.blue(endColor) - colorB) * progress)
                    );

                break;
            }
            case kRGB_G:
            {
                int colorR = Color.red(startColor);
                int colorG = Color.green(startColor);
                int colorB = Color.blue(startColor);
                result = Color.rgb
                    (
                            colorR + (int) ( (Color.red(endColor) - colorR) * progress),
                            colorG + (int) ( (Color.green(endColor) - colorG) * progress),
                            colorB + (int) ( (Color.blue(endColor) - colorB) * progress)
                    );
                break;
            }
            case kRGB_B:
            {
                int colorR = Color.red(startColor);
                int colorG = Color.green(startColor);
                int colorB = Color.blue(startColor);
                result = Color.rgb
                    (
                            colorR + (int) ( (Color.red(endColor) - colorR) * progress),
                            colorG + (int) ( (Color.green(endColor) - colorG) * progress),
                            colorB + (int) ( (Color.blue(endColor) - colorB) * progress)
                    );
                break;
            }
            case kHSL_H:
            {
                float hslFColor[] = {0, 0, 0};
                // The field is copied into a local of the same name; the HSL comes from the
                // current color, not from the stops.
                int currentColor = this.currentColor;
                ColorUtils.rgbToHsl(Color.red(currentColor), Color.green(
                        currentColor), Color.blue(currentColor), hslFColor);
                // Example: progress 0.25 gives hue 90.
                hslFColor[0] = (float)(progress * 360.0f);
                result = ColorUtils.hslToRgb(hslFColor);
                break;
            }
            case kHSL_S:
            {
                float hslFColor[] = {0, 0, 0};
                int currentColor = this.currentColor;
                ColorUtils.rgbToHsl(Color.red(currentColor), Color.green(
                        currentColor), Color.blue(currentColor), hslFColor);
                // Example: progress 0.25 gives saturation 25.
                hslFColor[1] = (float)(progress * 100.0f);
                result = ColorUtils.hslToRgb(hslFColor);
                break;
            }
            case kHSL_L:
            {
                float hslFColor[] = {0, 0, 0};
                int currentColor = this.currentColor;
                ColorUtils.rgbToHsl(Color.red(currentColor), Color.green(
                        currentColor), Color.blue(currentColor), hslFColor);
                // Example: progress 0.75 gives lightness 75.
                hslFColor[2] = (float)(progress * 100.0f);
                result = ColorUtils.hslToRgb(hslFColor);
                break;
            }
            default:
                assert (false);
                break;
        }
        return result;
    }

    /**
     * Creates the fixed two-stop list, with value 0.0 for the left end and 1.0 for the right.
     */
    private void initStops(int startColor, int endColor) {
        ColorStop startStop = new ColorStop(this);
        startStop.value = 0.0;
        startStop.color = startColor;
        ColorStop endStop = new ColorStop(this);
        endStop.value = 1.0;
        endStop.color = endColor;
        stops = new ArrayList();
        stops.add(startStop);
        stops.add(endStop);
    }

    /**
     * Order matters: stops must exist before initDrawables reads their colors for the track, and
     * before setColor calls updateStops.
     */
    private void initSlider() {
        initStops(Color.BLACK, Color.WHITE);
        initDrawables();
        setColor(Color.BLACK);
    }

    /**
     * Stacks background, gradient track and highlight in one LayerDrawable used as the progress
     * drawable; the thumb is set separately.
     */
    private void initDrawables() {
        loadBackground();
        createTrackDrawable();
        createHighlightDrawable();
        loadThumb();
        Drawable []drawables = {backgroundDrawable, trackDrawable, highlightDrawable};
        setProgressDrawable(
            new LayerDrawable(drawables));
    }

    private void createTrackDrawable() {
        // This gradient spans a fixed 200 pixels; later updateGradient calls replace it with one
        // spanning the stored width.
        int PixelsX = DisplayUtils.toPixels(8);
        ShapeDrawable track = createRoundRect(new float[]{PixelsX, PixelsX, PixelsX, PixelsX,
                PixelsX, PixelsX, PixelsX, PixelsX});
        int []colors = new int[]{ ((ColorStop) (stops.get(0))).color, ((ColorStop) (stops.get(stops.size() - 1))).color };
        float []positions = new float[]{ 0.0f, 1.0f };
        Shader shader = new LinearGradient(0, 0, 200, 0, colors, positions,Shader.TileMode.MIRROR );
        track.getPaint().setShader(shader);
        trackDrawable = track;
    }

    private void createHighlightDrawable() {
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two left corners are rounded.
        ShapeDrawable highlightShapeDrawable = createRoundRect(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        // The paint's alpha is 0, so the highlight shape itself draws nothing visible.
        highlightShapeDrawable.getPaint().setARGB(0, 0, 0, 0);
        highlightDrawable = new ClipDrawable(highlightShapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    private void loadBackground() {
        // Uses a NinePatchDrawable with an empty padding rect when the decoded bitmap carries a
        // valid nine-patch chunk, and a plain BitmapDrawable otherwise.
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_slider_back);
        byte[] chunk = backgroundBitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk))
            backgroundDrawable = new NinePatchDrawable(backgroundBitmap, chunk, new Rect(), null);
        else
            backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
    }

    private void loadThumb() {
        setThumb(getContext().getResources().getDrawable(R.drawable.widget_slider_handle));
    }

    /**
     * Rebuilds the track shader from the current state and repositions the track: hue sliders get
     * a full hue strip at the current saturation and lightness, all others a two-color gradient
     * between the end stops.
     */
    private void updateGradient()
    {
        Shader shader;
        if (sliderType == ColorSliderType.kHSL_H)
        {
            float hslFColor[] = {0, 0, 0};
            int currentColor = this.currentColor;
            ColorUtils.rgbToHsl(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), hslFColor);
            // Holds 91 colors: hues 0, 4, ..., 356 in slots 0..89, then hue 0 again in slot 90 so
            // the strip ends on its starting color.
            int []colors = new int[91];
            for (int i = 0; i < 90; ++i)
            {
                hslFColor[0] = (float)(i * 4);
                int result = ColorUtils.hslToRgb(hslFColor);
                colors[i] = Color.argb(255, Color.red(result), Color.green(result), Color.blue(result));
            }
            hslFColor[0] = 0.0f;
            int result = ColorUtils.hslToRgb(hslFColor);
            colors[90] = Color.argb(255, Color.red(result), Color.green(result), Color.blue(result));
            float []position = new float[91];
            for (int i = 0; i < 91; ++i)
            {
                // Evenly spaced positions: slot i sits at i / 90, e.g. slot 45 (hue 180) at 0.5.
                position[i] = i * 1.0f / 90.0f;
            }
            // width stays 0 until onLayout stores it, so gradients built before layout have no
            // horizontal extent.
            shader = new LinearGradient(0, 0, width, 0, colors, position,Shader.TileMode.MIRROR );
        } else {
            int []colors = new int[]{ ((ColorStop) (stops.get(0))).color, ((ColorStop) (stops.get(stops.size() - 1))).color };
            float []positions = new float[]{ 0.0f, 1.0f };
            shader = new LinearGradient(0, 0, width, 0, colors, positions,Shader.TileMode.MIRROR );
        }
        ((ShapeDrawable)(trackDrawable)).getPaint().setShader(shader);
        // left 6 mean have blank between track and background
        // top 8 means the offset by y axis.
        int left = DisplayUtils.toPixels(6);
        int top = DisplayUtils.toPixels(8);
        int right = DisplayUtils.toPixels(6);
        int bottom = DisplayUtils.toPixels(8);
        if (ScreenUtils.getApiLevel() == Build.VERSION_CODES.HONEYCOMB)
            right = DisplayUtils.toPixels(6);
        // The track is a band centered vertically; e.g. with a 40-pixel-high view and toPixels(8)
        // returning 8, top is 12 and bottom is 28.
        trackDrawable.setBounds(left, getMeasuredHeight()/2 - top, getMeasuredWidth() - right, getMeasuredHeight()/2 + bottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //must update layout event when it's width is updated.
        width = right - left;
        // Width is stored before updateGradient so the new shader spans the laid-out width; this
        // happens before the superclass lays out.
        updateGradient();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Builds a solid rounded rectangle with no inner cutout; radius must hold eight values.
     */
    private ShapeDrawable createRoundRect(float[] radius) {
        RoundRectShape roundContour = new RoundRectShape(radius, null, null);
        return new ShapeDrawable(roundContour);
    }
}
