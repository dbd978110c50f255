package com.cyvatro.sketchbook.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.layereditor.LayerItemView;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

public class ContentViewTest extends AppHarness {

    private View canvas;

    /** Starts on a new sketch with a red picture layer added through the layer panel's picker. */
    @SuppressWarnings("unchecked")
    private void startWithPicture() throws Exception {
        startApp();
        CanvasManager.getInstance().newSketch(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight(), true);
        tap(app.findViewById(ViewIds.LAYERS));
        idle(app, 300);
        ViewGroup list = (ViewGroup) app.findViewById(ViewIds.layerList);
        tap(list.getChildAt(0));
        idle(app, 300);
        View photo = null;
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        for (View root : (java.util.List<View>) org.robolectric.util.ReflectionHelpers.getField(global, "mViews"))
            if (root.findViewById(ViewIds.layerImportPhoto) != null)
                photo = root.findViewById(ViewIds.layerImportPhoto);
        tap(photo);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).receiveResult(nextStarted(app), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle(app, 300);
        tap(app.findViewById(ViewIds.LAYERS));
        idle(app, 300);
        canvas = app.findViewById(ViewIds.canvasView);
        // a first tap collapses the toolbar
        touch(canvas, 160, 300, 160, 300, 0);
        idle(app, 400);
        assertEquals(Color.RED, centre());
    }

    private static int centre() {
        Bitmap b = Bitmap.createBitmap(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight(), Bitmap.Config.ARGB_8888);
        LayerNativeInterface.getLayerImage(b, LayerNativeInterface.getLayerIndex(LayerNativeInterface.getCurrentLayer()));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private void doubleTap(float x, float y) {
        touch(canvas, x, y, x, y, 0);
        idle(app, 100);
        touch(canvas, x, y, x, y, 0);
        idle(app, 300);
    }

    @Test
    public void doubleTapInACornerRunsItsCommand() throws Exception {
        startWithPicture();
        // top left is "ClearLayer" by default
        doubleTap(10, 70);
        assertEquals(0, Color.alpha(centre()));
    }

    @Test
    public void sharingFromACornerSendsThePngOfTheSketch() throws Exception {
        startWithPicture();
        PreferenceStore.getInstance().putString("downright", "ShareSketch", app);
        app.getSketchView().refreshMarkingMenu();
        doubleTap(canvas.getWidth() - 10, canvas.getHeight() - 10);
        // the export runs on a background thread; the share sheet follows it
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle(app, 50);
        }
        Intent chooser = nextStarted(app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap png;
        try (java.io.FileInputStream in = new java.io.FileInputStream(stream.getPath())) {
            png = BitmapFactory.decodeStream(in);
        }
        assertNotNull(png);
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }

    /** The palette's own pin button (a direct child; the lists inside reuse the id). */
    private static View pin(ViewGroup palette) {
        for (int i = 0; i < palette.getChildCount(); i++)
            if (palette.getChildAt(i).getId() == 2)
                return palette.getChildAt(i);
        throw new AssertionError("no pin button");
    }

    @Test
    public void pinnedPalettesStayWhenTheMarkingMenuCloses() {
        // the palettes were switched on in the settings
        RuntimeEnvironment.getApplication().getSharedPreferences("com.cyvatro.sketchbook_preferences", 0)
                .edit().putBoolean("12", true).commit();
        startApp();
        View affordance = app.findViewById(ViewIds.MARKING_MENU_AFFORDANCE);
        tap(affordance);
        idle(app, 500);
        ViewGroup brushes = app.getSketchView().getBrushPalette();
        ViewGroup colours = app.getSketchView().getColorPalette();
        tap(pin(brushes));
        tap(pin(colours));
        assertTrue(app.getSketchView().getBrushPalette().isPinned());
        assertTrue(app.getSketchView().getColorPalette().isPinned());
        tap(affordance);
        idle(app, 500);
        assertTrue(brushes.isShown());
        assertTrue(colours.isShown());
        // unpinned, they leave with the menu
        tap(affordance);
        idle(app, 500);
        tap(pin(brushes));
        tap(pin(colours));
        tap(affordance);
        idle(app, 500);
        assertFalse(app.getSketchView().getBrushPalette().isPinned());
        assertFalse(app.getSketchView().getColorPalette().isPinned());
        assertFalse(brushes.isShown());
        assertFalse(colours.isShown());
    }
}
