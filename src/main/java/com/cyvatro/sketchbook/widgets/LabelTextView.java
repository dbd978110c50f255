package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One-line black label of a list row.
 */
class LabelTextView extends TextView {

    LabelTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        setTextColor(Color.BLACK);
        setSingleLine(true);
    }
}
