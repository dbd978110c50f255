package com.cyvatro.sketchbook.update.views;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

/**
 * The round button beside the download progress bar that stops the download. It brings its own
 * size; the screen adds its position rules to these layout params.
 */
public class CancelButton extends ImageButton
{
    public CancelButton(Context context)
    {
        super(context);
        setBackgroundResource(R.drawable.update_cancel_button);
        setContentDescription(context.getString(R.string.cancel));
        int size = DisplayUtils.toPixels(30);
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
    }
}
