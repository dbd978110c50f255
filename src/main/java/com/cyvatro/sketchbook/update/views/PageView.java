package com.cyvatro.sketchbook.update.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.update.activities.UpdateMainActivity;

import java.util.ArrayList;

/**
 * Shows the tutorial pages of the update screen one at a time. A horizontal swipe moves to the
 * next or previous page (loading it and its neighbours, releasing the rest); a tap opens the
 * full-screen tutorial at the shown page.
 */
public class PageView extends FrameLayout
{
    private final ArrayList<PageImage> pages = new ArrayList<PageImage>();
    private int current = 0;
    private final GestureDetector detector;

    public PageView(Context context)
    {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                UpdateMainActivity activity = UpdateMainActivity.getInstance();
                if (activity != null)
                {
                    activity.openIndexActivity(current);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                if (Math.abs(velocityX) <= Math.abs(velocityY))
                {
                    return false;
                }
                showPage(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    public void addPage(PageImage page)
    {
        page.setVisibility(pages.size() == current ? View.VISIBLE : View.GONE);
        pages.add(page);
        addView(page, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // A landscape screen is short, so a page may take at most half its height there.
    public void setLandscape(boolean landscape)
    {
        int maxHeight = landscape ? DisplayUtils.getScreenHeight() / 2 : Integer.MAX_VALUE;
        for (PageImage page : pages)
        {
            page.setMaxHeight(maxHeight);
        }
        requestLayout();
    }

    private void showPage(int index)
    {
        if (index < 0 || index >= pages.size())
        {
            return;
        }
        current = index;
        for (int i = 0; i < pages.size(); i++)
        {
            PageImage page = pages.get(i);
            if (Math.abs(i - current) <= 1)
            {
                page.load();
            }
            else
            {
                page.release();
            }
            page.setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return detector.onTouchEvent(event);
    }
}
