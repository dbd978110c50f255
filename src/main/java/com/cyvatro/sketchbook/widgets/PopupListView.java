/*
 * A vertical popup list of CheckableListItem rows with dividers between them. setList creates one
 * row per CheckListItem and keeps the rows in items, so indices skip the dividers. setItemChecked
 * and setItemEnabled address rows by that index, and indexOfView maps a row view back to it.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

import java.util.ArrayList;

public class PopupListView extends LinearLayout {

    OnPopupItemClickListener itemClickListener = null;

    /**
     * Holds only the rows, not the dividers: with three rows the children are row, divider, row,
     * divider, row, and items index 2 is child 4.
     */
    private ArrayList items = new ArrayList();

    private final int itemHeight = DisplayUtils.toPixels(40);

    public PopupListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.popup_list_bg);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Out-of-range indices are ignored; otherwise every row is cleared before the one at index is
     * selected, so at most one stays selected.
     */
    public void setItemChecked(int index) {
        if (index < 0 || index >= items.size())
            return;

        for (int i = 0, count = items.size(); i < count; ++i) {
            CheckableListItem item = (CheckableListItem) items.get(i);
            item.setSelected(false);
        }
        CheckableListItem item = (CheckableListItem) items.get(index);
        item.setSelected(true);
    }

    /**
     * Every row is first set enabled, so only the row at index can end up disabled.
     */
    public void setItemEnabled(int index, boolean enabled) {
        if (index < 0 || index >= items.size())
            return;

        for (int i = 0, count = items.size(); i < count; ++i) {
            CheckableListItem item = (CheckableListItem) items.get(i);
            item.setEnabled(true);
        }
        CheckableListItem item = (CheckableListItem) items.get(index);
        item.setEnabled(enabled);
    }

    public void setOnItemClickListener(OnPopupItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Appends to any rows already present; each element must be a CheckListItem or the cast
     * throws. A divider follows every new row except the last of this call, and each row is
     * itemHeight tall.
     */
    public void setList(ArrayList arrayList) {
        for (int i = 0; i < arrayList.size(); ++i) {
            CheckableListItem item = new CheckableListItem(getContext());
            item.setContent(((CheckListItem) arrayList.get(i)).title, ((CheckListItem) arrayList.get(i)).icon);
            
            items.add(item);
            addView(item, new LayoutParams(LayoutParams.FILL_PARENT, itemHeight));
            if (i < arrayList.size() - 1) {
                addDivider(getContext());
            }

            item.setOnClickListener(new PopupListItemClickListener(this));
        }
    }

    private void addDivider(Context context) {
        ImageView seperator = new ImageView(context);
        seperator.setBackgroundResource(R.drawable.popup_list_divider);

        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        seperator.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(seperator, lp);
    }

    int indexOfView(View v) {
        for (int i = 0; i < items.size(); ++i) {
            if (v == items.get(i)) {
                return i;
            }
        }

        // A view that is not one of the rows, such as a divider, gives -1.
        return -1;
    }
}
