package com.cyvatro.sketchbook.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.SketchBookTour;
import com.huahua.dd.c.R;

public class TourPagingTest extends AppHarness {

    /** The index of the dot drawn as the current one. */
    private static int activeDot(ViewGroup dots) {
        int active = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView image = (ImageView) ((ViewGroup) dots.getChildAt(i)).getChildAt(0);
            int res = shadowOf(image.getDrawable()).getCreatedFromResId();
            if (res == R.drawable.widget_page_indicator_active || res == R.drawable.widget_page_indicator_start_active) {
                assertEquals("two current dots", -1, active);
                active = i;
            }
        }
        return active;
    }

    @Test
    public void firstRunTourGoesThroughItsEightPagesByTheDotsAndSwipingPastTheLastFinishesIt() {
        appController = Robolectric.buildActivity(SketchBook.class, appLaunchIntent()).setup();
        app = appController.get();
        idle(app, 2500);
        SketchBookTour tour = (SketchBookTour) launch(nextStarted(app));
        TourPager pager = tour.getTourPager();
        ViewGroup dots = pager.getDotBar();
        View strip = findByClass(pager, "TourScrollView");
        assertEquals(8, dots.getChildCount());
        assertEquals(0, activeDot(dots));

        // on the first run the strip does not follow the finger: a swipe on page 1 stays there
        swipe(strip, 0.8f, 0.1f);
        idle(tour, 1000);
        assertEquals(0, activeDot(dots));
        assertFalse(tour.isFinishing());
        for (int page = 1; page < 8; page++) {
            tap(dots.getChildAt(page));
            idle(tour, 1000);
            assertEquals(page, activeDot(dots));
            assertEquals(page * TourPage.pageSlotWidth, strip.getScrollX()); // centred
        }
        screenshot(tour, "tour-last-page");
        swipe(strip, 0.8f, 0.1f);
        idle(tour, 200);
        assertTrue(tour.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
    }

    @Test
    public void theTourFromTheInfoMenuSwipesThroughItsPages() {
        startApp();
        tap(((ViewGroup) app.findViewById(com.cyvatro.sketchbook.ids.ViewIds.HELP_PAGE)).getChildAt(0));
        idle(app, 400);
        View info = com.cyvatro.sketchbook.toolbar.WidgetHarnessAccess.topWindow();
        View row = null;
        for (View v : com.cyvatro.sketchbook.toolbar.WidgetHarnessAccess.textViews(info))
            if ("Tour".contentEquals(((TextView) v).getText()))
                row = (View) v.getParent();
        tap(row);
        idle(app, 300);
        SketchBookTour tour = (SketchBookTour) launch(nextStarted(app));
        TourPager pager = tour.getTourPager();
        ViewGroup dots = pager.getDotBar();
        View strip = findByClass(pager, "TourScrollView");
        for (int page = 1; page < 8; page++) {
            swipe(strip, 0.8f, 0.1f);
            idle(tour, 1000);
            assertEquals(page, activeDot(dots));
        }
        swipe(strip, 0.1f, 0.8f);
        idle(tour, 1000);
        assertEquals(6, activeDot(dots));
    }
}
