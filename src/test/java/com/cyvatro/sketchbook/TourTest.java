package com.cyvatro.sketchbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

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
}
