/*
 * Number input used for the custom width and height. It swaps its background on focus and, on
 * gaining focus or when applyTypedValue is called, moves the panel's slider to match its text.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.EditText;

import com.huahua.dd.c.R;

class SizeInputField extends EditText {
    final CustomSizePanel panel;
    private boolean focused = false;

    public SizeInputField(CustomSizePanel customSizePanel,
            Context context) {
        super(context);
        panel = customSizePanel;

        setBackgroundResource(R.drawable.new_inputbox);
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            setBackgroundResource(R.drawable.new_inputbox_active);
            applyTypedValue();
        } else {
            setBackgroundResource(R.drawable.new_inputbox);
        }

        focused = gainFocus;
    }

    /**
     * Text that cannot be parsed, such as an empty field, leaves the slider unchanged. Otherwise
     * progress becomes the value minus minValue, for example 1000 with minValue 256 gives 744, and
     * updatingSeekBar is raised only for that call.
     */
    public void applyTypedValue() {
        final int value;
        try {
            value = Integer.parseInt(getText().toString());
        } catch (Exception exception) {
            return;
        }
        panel.updatingSeekBar = true;
        panel.seekBar.setProgress(value - panel.minValue);
        panel.updatingSeekBar = false;
    }

    /**
     * Reports the focus state tracked in onFocusChanged as the selected state.
     */
    @Override
    public boolean isSelected() {
        return focused;
    }

}
