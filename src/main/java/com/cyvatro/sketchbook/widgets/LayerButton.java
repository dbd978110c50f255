package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahua.dd.c.R;

/**
 * Layer action button: an icon above a one-line label. A disabled one is dimmed to 30%.
 */
public class LayerButton extends LinearLayout {
    private final ImageView iconView;
    private final TextView labelView;

    public LayerButton(Context context, int viewId, int labelRes, int iconRes) {
        super(context);
        setId(viewId);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);
        setBackgroundResource(R.drawable.sbimage_view_bkg);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setImageResource(iconRes);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        labelView.setTextColor(Color.BLACK);
        labelView.setGravity(Gravity.CENTER);
        labelView.setSingleLine(true);
        labelView.setText(labelRes);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageRes(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(int resId) {
        labelView.setText(resId);
    }

    public void setEnable(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.3f);
    }
}
