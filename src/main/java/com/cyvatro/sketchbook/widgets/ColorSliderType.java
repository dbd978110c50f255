package com.cyvatro.sketchbook.widgets;

/**
 * The channel a ColorSlider edits: red, green or blue (0..255), or hue (0..360), saturation or
 * lightness (0..100).
 */
public enum ColorSliderType
{
    kRGB_R,
    kRGB_G,
    kRGB_B,
    kHSL_H,
    kHSL_S,
    kHSL_L
}
