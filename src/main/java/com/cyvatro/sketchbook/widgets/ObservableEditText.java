/*
 * An EditText with its own background and padding that forwards each text change as a String to an
 * optional listener and reports its focus state through isSelected.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.widget.EditText;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class ObservableEditText extends EditText {
    public OnTextChangedListener textChangedListener = null;

    private boolean focused = false;

    public ObservableEditText(Context context) {
        super(context);

        setBackgroundResource(R.drawable.sb_edit_text_bg);

        int padding = DisplayUtils.toPixels(5);
        // Padding is set after the background because setting a background can replace the padding
        // with the drawable's own.
        setPadding(padding, padding, padding, padding);
    }

    public boolean isSelected() {
        return focused;
    }

    public void setOnTextChangedListener(OnTextChangedListener l) {
        textChangedListener = l;
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        this.focused = focused;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (textChangedListener != null)
            textChangedListener.onTextChanged(text.toString());
    }
}
