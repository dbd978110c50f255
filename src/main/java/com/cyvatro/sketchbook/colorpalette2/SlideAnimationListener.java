package com.cyvatro.sketchbook.colorpalette2;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the panel while it slides in, and hides it once it has slid out. The panel's hidden flag
 * follows the direction.
 */
class SlideAnimationListener implements Animation.AnimationListener
{
    final ColorPalettePanel owner;
    private final boolean in;

    SlideAnimationListener(ColorPalettePanel panel, boolean slideIn)
    {
        owner = panel;
        in = slideIn;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        if (in)
        {
            owner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.setVisibility(in ? View.VISIBLE : View.INVISIBLE);
        owner.hidden = !in;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
