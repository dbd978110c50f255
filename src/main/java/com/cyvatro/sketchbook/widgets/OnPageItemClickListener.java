package com.cyvatro.sketchbook.widgets;

/**
 * Asked when a PageIndicator page is tapped; returning true lets the indicator select that page.
 */
public interface OnPageItemClickListener {

    boolean onItemClick(int index);
}
