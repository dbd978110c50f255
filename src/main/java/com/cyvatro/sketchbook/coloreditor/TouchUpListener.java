package com.cyvatro.sketchbook.coloreditor;

/**
 * Lifting the finger from the wheel commits its color.
 */
class TouchUpListener implements OnTouchUpListener
{
    final ColorEditorPanel owner;

    TouchUpListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onTouchUp(int color)
    {
        owner.listener.setColor(color);
    }
}
