package com.cyvatro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;

import com.huahua.dd.c.R;

public class TourTest extends AppHarness {

    @Test
    public void acceptingTheTourStoresTheAgreementAndItDoesNotShowAgain() {
        startApp();
        assertTrue(app.getPreferences(0).getBoolean("com.cyvatro.sketchbook.agreement", false));
        assertFalse(app.isFinishing());
        appController.pause().stop().destroy();
        SketchBook again = (SketchBook) launch(appLaunchIntent());
        idle(again, 2500);
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void backOnTheFirstRunTourDeclinesAndTheAppExits() {
        app = (SketchBook) launch(appLaunchIntent());
        idle(app, 2500);
        Activity tour = launch(nextStarted(app));
        assertEquals(SketchBookTour.class, tour.getClass());
        pressBack(tour);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tour).getResultCode());
        deliverResult(app, tour);
        assertTrue(app.isFinishing());
        assertFalse(app.getPreferences(0).getBoolean("com.cyvatro.sketchbook.agreement", false));
    }

    @Test
    public void theTourFromTheMenuClosesWithBackAndTheAppStays() {
        startApp();
        MainMenuTest.pickMenuItem(app, R.string.tour_btn_begin);
        Activity tour = launch(nextStarted(app));
        assertEquals(SketchBookTour.class, tour.getClass());
        pressBack(tour);
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
        deliverResult(app, tour);
        assertFalse(app.isFinishing());
        assertTrue(app.getPreferences(0).getBoolean("com.cyvatro.sketchbook.agreement", false));
    }

    /** The Back key, down and up, through the activity's window. */
    public static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleMain();
    }
}
