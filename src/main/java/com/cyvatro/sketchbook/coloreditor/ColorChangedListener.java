package com.cyvatro.sketchbook.coloreditor;

/**
 * While the wheel is dragged, its color goes to the preview's new half and to both slider sets.
 * The HSL sliders take the wheel's own hue, saturation and lightness, so a gray keeps its hue.
 */
class ColorChangedListener implements OnColorChangedListener
{
    final ColorEditorPanel owner;

    ColorChangedListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onColorChanged(int color)
    {
        owner.colorPreview.setNewColor(color);
        owner.updateRgbSliders(color);
        owner.setHslValues(Math.round(owner.colorWheel.mHue), Math.round(owner.colorWheel.mSat),
                Math.round(owner.colorWheel.mLit));
        owner.currentColor = color;
    }
}
