/*
 * Shows a horizontally centered row of page dots, one per page, and lets a tap choose a page. The
 * view handles every touch itself: a press records which equal-width slice of the view was hit,
 * and on release the item listener decides whether to accept that slice. If it accepts, the
 * matching dot turns active and becomes the current page. selectPage can also be called directly
 * to move the highlight.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

import java.util.ArrayList;

public class PageIndicator extends FrameLayout {

    /**
     * Raw list of the dot ImageViews in page order; entry i is the dot tagged i.
     */
    private ArrayList indicators = null;
    /**
     * Slice index recorded on ACTION_DOWN and reported on ACTION_UP; it is -1 until the first
     * press.
     */
    private int pressedIndex = -1;

    private int currentPage = -1;
    private int pageCount = 6;

    OnPageItemClickListener itemClickListener = null;


    public PageIndicator(Context context, int pageCount) {
        super(context);
        this.pageCount = pageCount;
        buildIndicators();
    }

    /**
     * An index outside 0..pageCount-1, such as -1, leaves every dot inactive but is still stored
     * as the current page.
     */
    public void selectPage(int index) {
        updateIndicators(index);
        setCurrentPage(index);
    }


    public void setOnItemClickListener(OnPageItemClickListener listener) {
        itemClickListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The width is divided as integers before it becomes a float. For example, 305px
                // over 6 pages gives 50: a press at x=120 maps to slice 2, and one at x=304 gives
                // 6, which is clamped to 5. pageCount must be above zero.
                float deltaX = getWidth() / pageCount;
                pressedIndex = Math.min((int)(event.getX() / deltaX), pageCount - 1);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if(itemClickListener != null) {
                    // Only a true result moves the highlight and the current page; with no
                    // listener set, a release changes nothing.
                    if(itemClickListener.onItemClick(pressedIndex))
                        selectPage(pressedIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }

        // Returns true for every action, so this view keeps receiving the move and up events of
        // the same gesture.
        return true;
    }


    private void buildIndicators() {

        // build Linear Layout to hold all dots
        LinearLayout linear = new LinearLayout(getContext());
        linear.setOrientation(LinearLayout.HORIZONTAL);

        indicators = new ArrayList();
        // Each dot starts inactive, carries its index as its tag, and has a 4dp margin on every
        // side.
        for (int i = 0; i < pageCount; ++i) {
            ImageView imageView = new ImageView(getContext());
            imageView.setTag(i);
            imageView.setImageResource(R.drawable.widget_page_indicator_inactive);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margin = DisplayUtils.toPixels(4);
            params.bottomMargin = margin;
            params.topMargin = margin;
            params.rightMargin = margin;
            params.leftMargin = margin;
            linear.addView(imageView, params);
            indicators.add(imageView);

            // Each dot also gets its own IndicatorClickListener, built with this indicator.
            imageView.setOnClickListener(new IndicatorClickListener(this));
        }

        // center the dots horizontally
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(linear, params);
    }


    private void updateIndicators(int index) {
        for (int i = 0; i < pageCount; ++i) {
            if (i != index) {
                ((ImageView)indicators.get(i)).setImageResource(R.drawable.widget_page_indicator_inactive);
            } else {
                ((ImageView)indicators.get(i)).setImageResource(R.drawable.widget_page_indicator_active);
            }
        }
    }


    public int getCurrentPage() {
        return currentPage;
    }


    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

}
