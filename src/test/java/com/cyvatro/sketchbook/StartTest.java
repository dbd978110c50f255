package com.cyvatro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;

import com.cyvatro.sketchbook.toolbar.ToolbarView;

/** The app starts to its splash, and then to the canvas with its toolbar. */
public class StartTest extends AppHarness {

    @Test
    public void theAppStartsToTheSplashAndThenTheCanvasWithItsToolbar() {
        app = (SketchBook) launch(appLaunchIntent());
        View splash = findByClass(app.getWindow().getDecorView(), "SplashView");
        assertNotNull("no splash", splash);
        Bitmap first = frame(app);
        // The splash covers the window with its light grey.
        assertEquals(0xfff0f0f0, first.getPixel(5, first.getHeight() / 4));
        idle(app, 2500);
        assertNull("the splash stays", findByClass(app.getWindow().getDecorView(), "SplashView"));
        acceptTour();
        ToolbarView toolbar = app.getSketchView().getToolBar();
        assertTrue(toolbar.isShown());
        assertTrue(toolbar.getWidth() > 0 && toolbar.getHeight() > 0);
        assertNotNull(toolbar.findItem("ShowHelpPage"));
        assertNotNull(toolbar.findItem("ShowGallery"));
        screenshot(app, "rapp-canvas");
    }

    @Test
    public void aRecreatedCanvasComesBackWithoutSplashOrTour() {
        startApp();
        appController.recreate();
        app = appController.get();
        idle(app, 500);
        assertNull(findByClass(app.getWindow().getDecorView(), "SplashView"));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(app.getSketchView().getToolBar().isShown());
        assertTrue(app == SketchBook.getInstance());
    }
}
