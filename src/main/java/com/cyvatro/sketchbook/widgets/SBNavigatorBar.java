package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahua.dd.c.R;

import java.util.ArrayList;

/**
 * Row of text tabs. One tab at a time is selected; tapping a tab selects it and tells the
 * listener its index.
 */
public class SBNavigatorBar extends LinearLayout {
    private final ArrayList items = new ArrayList();
    NavigatorBarListener itemClickListener = null;

    public SBNavigatorBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SBNavigatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds a tab whose tag is index, with a vertical separator after it when hasSeparator is set.
     */
    public void addItem(int index, int labelRes, boolean hasSeparator) {
        TextView tab = new TextView(getContext());
        tab.setText(labelRes);
        tab.setTag(Integer.valueOf(index));
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tab.setTextColor(Color.BLACK);
        tab.setGravity(Gravity.CENTER);
        tab.setOnTouchListener(new NavigatorBarTouchListener(this, tab));
        tab.setOnClickListener(new NavigatorItemTapListener(this));
        items.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));

        if (hasSeparator) {
            ImageView separator = new ImageView(getContext());
            separator.setScaleType(ImageView.ScaleType.FIT_XY);
            separator.setImageResource(R.drawable.dialogue_seperator_vertical);
            addView(separator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Marks the tab with the given index as selected; other tabs are shown unselected.
     */
    public void setSelectItem(int index) {
        for (int i = 0; i < items.size(); i++) {
            TextView tab = (TextView) items.get(i);
            boolean selected = ((Integer) tab.getTag()).intValue() == index;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        }
    }

    public void setOnItemClickListener(NavigatorBarListener listener) {
        itemClickListener = listener;
    }

    final void onItemTapped(View tab) {
        int index = ((Integer) tab.getTag()).intValue();
        setSelectItem(index);
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(index);
        }
    }
}
