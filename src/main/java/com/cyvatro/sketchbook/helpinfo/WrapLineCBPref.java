/*
 * Lets a checkbox preference's title and summary wrap over several lines: after the standard
 * binding it walks the bound view tree and turns off single-line mode and ellipsizing on every
 * TextView it finds.
 */
package com.cyvatro.sketchbook.helpinfo;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WrapLineCBPref extends CheckBoxPreference {

    public WrapLineCBPref(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        wrapLines(view);
    }

    /**
     * Recurses depth-first through view groups; leaf views that are not TextViews are left
     * unchanged.
     */
    protected void wrapLines(View componentView) {
        if (componentView instanceof ViewGroup) {
            ViewGroup componentGroup = (ViewGroup) componentView;
            for (int i = 0; i < componentGroup.getChildCount(); i++) {
                wrapLines(componentGroup.getChildAt(i));
            }
        } else if (componentView instanceof TextView) {
            TextView tv = (TextView) componentView;
            tv.setSingleLine(false);
            tv.setEllipsize(null);
        }
    }
}
