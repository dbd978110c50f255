package com.cyvatro.sketchbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * Start command (README): plays the host's part of starting the app. The launcher activity is
 * resolved from the manifest, started, and given time for its splash to end; the tour it starts
 * on a first run is shown and accepted. Each screen is saved as a PNG in target/screens/.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() {
        Intent launch = appLaunchIntent();
        app = (SketchBook) launch(launch);
        screenshot(app, "01-splash");
        idle(app, 2500);
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null) {
            Activity tour = launch(nextStarted(app));
            screenshot(tour, "02-" + tour.getClass().getSimpleName());
        }
        screenshot(app, "03-canvas");
    }
}
