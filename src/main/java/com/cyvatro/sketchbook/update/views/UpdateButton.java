package com.cyvatro.sketchbook.update.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

import com.huahua.dd.c.R;

/**
 * The update screen's "Update" button.
 */
public class UpdateButton extends Button
{
    public UpdateButton(Context context)
    {
        super(context);
        setBackgroundResource(R.drawable.update_button);
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);
    }
}
