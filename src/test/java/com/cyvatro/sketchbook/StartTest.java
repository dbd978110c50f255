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
import com.cyvatro.sketchbook.universal.CanvasHarness;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

/** The app starts to its splash, and then to the canvas with its toolbar. */
public class StartTest extends CanvasHarness {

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

    @Test
    public void aPlainStartShowsTheWholePageAndStrokesLandUnderTheFinger() {
        startOnCanvas();
        assertTrue("the display image stands as the view does", CanvasManager.getDisplayHeight() > CanvasManager.getDisplayWidth());
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        // a stroke near the bottom, then one near the right edge, as fractions of the view
        float[][] strokes = {{0.3f, 0.93f, 0.5f, 0.93f}, {0.93f, 0.3f, 0.93f, 0.5f}};
        for (float[] f : strokes) {
            Bitmap before = layer();
            drag(at[0] + f[0] * canvas.getWidth(), at[1] + f[1] * canvas.getHeight(),
                    at[0] + f[2] * canvas.getWidth(), at[1] + f[3] * canvas.getHeight());
            Bitmap after = layer();
            android.graphics.Rect r = changed(before, after);
            assertTrue("ink at the finger's end " + r, r.contains((int) (f[2] * after.getWidth()), (int) (f[3] * after.getHeight())));
            assertTrue("ink at the finger's start " + r, r.contains((int) (f[0] * after.getWidth()), (int) (f[1] * after.getHeight())));
        }
    }
}
