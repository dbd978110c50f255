/*
 * Builds the opacity control of the text toolbar: a SeekBar running from 0 to 255 that starts at
 * full, with a label showing that value as a percent. Seek bar changes go to an
 * OpacitySeekBarListener built with this slider and the toolbar; updateValue() refreshes the
 * percent label from the bar, and notifyOpacity() passes a value on to the TextChangeListener
 * given through setListener().
 */
package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvatro.sketchbook.editordialogs.TextChangeListener;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

class OpacitySlider extends LinearLayout {

    SeekBar seekBar;
    private TextView valueText;
    final TextToolbar owner;

    private TextChangeListener listener = null;

    public OpacitySlider(final TextToolbar tb, final Context context) {
        super(context);
        owner = tb;
        LayoutInflater.from(this.getContext()).inflate(
                R.layout.text_opacity_slider, this);
        TextView optxt = (TextView) this.findViewById(R.id.opacity_text);
        optxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        optxt.setTextColor(Color.BLACK);
        valueText = (TextView) this.findViewById(R.id.opacity_value);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        valueText.setTextColor(Color.BLACK);
        // Matches the progress set to the maximum below, so the label starts at 100%.
        valueText.setText(String.format("100%%"));
        seekBar = (SeekBar) this.findViewById(R.id.opacity_slider);
        seekBar.setThumbOffset(DisplayUtils.toPixels(0));
        // The range 0 to 255 is one byte of alpha.
        seekBar.setMax(255);
        seekBar.setProgress(seekBar.getMax());
        seekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this, tb));
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    final void notifyOpacity(int opacity) {
        // With no listener set, the value is dropped.
        if (listener != null) {
            listener.onOpacityChanged(opacity);
        }
    }

    final void updateValue() {
        // Progress is scaled to a whole percent by truncation: 128 gives 128 / 255 * 100 = 50.19,
        // shown as 50%, and 255 gives 100%.
        int value = (int) (((float) seekBar.getProgress() / 255) * 100);
        valueText.setText(String.format("%d%%", value));
    }
}
