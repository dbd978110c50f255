package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.widget.CheckBox;

/**
 * A plain check box, checked to start with.
 */
public class CheckBoxView extends CheckBox {

    public CheckBoxView(Context context) {
        super(context);
        setChecked(true);
    }
}
