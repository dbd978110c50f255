package com.cyvatro.sketchbook.coloreditor;

import android.widget.SeekBar;

/**
 * Passes the inner slider's progress changes and the end of a slide on to the owner's listeners.
 */
class SliderChangeForwarder implements SeekBar.OnSeekBarChangeListener
{
    final ColorSlider owner;

    SliderChangeForwarder(ColorSlider slider)
    {
        owner = slider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (owner.progressListener != null)
        {
            owner.progressListener.onProgressChanged(owner, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if (owner.slideEndListener != null)
        {
            owner.slideEndListener.onSlideEnd(owner);
        }
    }
}
