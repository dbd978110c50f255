package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.cyvatro.sketchbook.helpers.ActivityTracker;
import com.huahua.dd.c.R;

/**
 * Square icon button of the shape and transform bars. Its text is the long-press tooltip. When
 * active it shows its selected icon on the highlight background; a toggle button flips its
 * active state on every tap.
 */
public class ToolbarButton extends ImageView {
    private int normalIcon = 0;
    private int selectedIcon = 0;
    private boolean active = false;
    private boolean toggle = false;

    public ToolbarButton(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER);
        setClickable(true);
    }

    public void setIcons(int normal, int selected) {
        normalIcon = normal;
        selectedIcon = selected;
        setImageResource(active ? selectedIcon : normalIcon);
    }

    public void setIcon(int icon) {
        setIcons(icon, icon);
    }

    public void setText(String text) {
        setText(text, false);
    }

    /**
     * mobileMode gives the tooltip its phone layout.
     */
    public void setText(String text, boolean mobileMode) {
        setContentDescription(text);
        ActivityTracker tracker = new ActivityTracker(getContext(), text);
        tracker.setMobileMode(mobileMode);
        ActivityTracker.attach(this, tracker);
    }

    public void setActive(boolean active) {
        this.active = active;
        setSelected(active);
        setImageResource(active ? selectedIcon : normalIcon);
        if (active) {
            setBackgroundResource(R.drawable.tb_active_tool);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }


    public void enableToggle() {
        toggle = true;
    }

    @Override
    public boolean performClick() {
        if (toggle) {
            setActive(!active);
        }
        return super.performClick();
    }
}
