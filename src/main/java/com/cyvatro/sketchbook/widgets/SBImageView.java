package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huahua.dd.c.R;

/**
 * Image button. A checkable one flips its selected state on every tap; a disabled one is dimmed
 * to 30%.
 */
public class SBImageView extends ImageView {
    private boolean checkable = true;

    public SBImageView(Context context) {
        super(context);
        setClickable(true);
    }

    public SBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * The background of toolbar icons, tinted while pressed.
     */
    public void applyIconStyle() {
        setBackgroundResource(R.drawable.tb_item_bkg);
    }

    public void setEnable(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.3f);
    }

    @Override
    public boolean performClick() {
        if (checkable) {
            setSelected(!isSelected());
        }
        return super.performClick();
    }
}
