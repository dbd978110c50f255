package com.cyvatro.sketchbook.coloreditor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * A swatch cell shrinks briefly under the finger and springs back.
 */
class TapDownListener2 implements TapDownListener
{
    final SwatchPanel owner;

    TapDownListener2(SwatchPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onTapDown(View view)
    {
        ScaleAnimation press = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(100);
        press.setRepeatMode(Animation.REVERSE);
        press.setRepeatCount(1);
        view.startAnimation(press);
    }

    @Override
    public void onTapUp(View view)
    {
        // The press animation started on tap down springs back by itself.
    }
}
