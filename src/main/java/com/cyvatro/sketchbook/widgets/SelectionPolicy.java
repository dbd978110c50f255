package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

import java.util.ArrayList;

/**
 * Vertical list of ListItemView rows, 50 dp each. When checkable, one row at a time carries the
 * check mark; rows are named by their text.
 */
public class SelectionPolicy extends LinearLayout {
    private boolean checkable = false;
    private final ArrayList rows = new ArrayList();
    OnItemClickedListener itemClickedListener = null;

    public SelectionPolicy(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * Replaces all rows with one row per item, in order.
     */
    public void setItems(ArrayList items) {
        removeAllViews();
        rows.clear();
        for (int i = 0; i < items.size(); i++) {
            ListItemView row = new ListItemView(getContext(), (ListItemData) items.get(i), this);
            row.setOnClickListener(new SelectionRowClickListener(this));
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.toPixels(50)));
        }
    }

    /**
     * Checks the row whose text equals title and unchecks all others.
     */
    public void setCheckedItem(String title) {
        if (!checkable) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            ListItemView row = (ListItemView) rows.get(i);
            row.setChecked(row.getTitle() != null && row.getTitle().equals(title));
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        itemClickedListener = listener;
    }

    final void onRowClicked(View row) {
        if (itemClickedListener != null) {
            itemClickedListener.onItemClicked(((ListItemView) row).getTitle());
        }
    }
}
