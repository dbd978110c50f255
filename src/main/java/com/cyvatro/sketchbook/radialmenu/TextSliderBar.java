/*
 * An InfoView whose text shows either a size or an opacity value, both kept as floats. setValues
 * stores both values and then rebuilds the label for the chosen mode.
 */
package com.cyvatro.sketchbook.radialmenu;

import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.widgets.InfoView;
import com.huahua.dd.c.R;

class TextSliderBar extends InfoView {
    private float sizeValue = 0.0f;
    private float opacityValue = 0.0f;

    public TextSliderBar(int trueMinValue, int trueMaxValue, int minValue, int maxValue, int keytrackWidth) {
        super(trueMinValue, trueMaxValue, minValue, maxValue, keytrackWidth);
    }

    /**
     * Both values are stored whatever the mode, but the text changes only for eSize and eOpacity.
     * The "%3.3f" format prints three decimals, so 12.5 becomes "12.500" in the default locale's
     * number format.
     */
    public void setValues(float size, float opacity, TextBarMode mode) {
        sizeValue = size;
        opacityValue = opacity;
        if (mode == TextBarMode.eSize) {
            // subitem text, starts indented
            setText(String.format(
                    "   " + ActivityHolder.getString(R.string.textbar_textsize) + " %3.3f", sizeValue));
        } else if (mode == TextBarMode.eOpacity) {
            setText(String.format(
                    ActivityHolder.getString(R.string.textbar_textopacity) + " %3.3f", opacityValue));
        }
    }

    public float getSizeValue() {
        return sizeValue;
    }

    public float getOpacityValue() {
        return opacityValue;
    }
}
