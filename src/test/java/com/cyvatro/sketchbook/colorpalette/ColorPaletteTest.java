package com.cyvatro.sketchbook.colorpalette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.coloreditor.ColourHarness;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

public class ColorPaletteTest extends ColourHarness {

    /** Opens the marking menu with the edge palettes on (setting "12", off by default here). */
    private ViewGroup openPalette() {
        PreferenceStore.getInstance().setBoolean("12", true);
        openMenu();
        return (ViewGroup) findByClass(app.getWindow().getDecorView(), "ColorPalettePanel");
    }

    /** Swatches 0, 3 and 4: on this small screen the open marking menu's side buttons cover 1, 2 and 5. */
    private static View swatch(ViewGroup panel, int index) {
        return ((ViewGroup) findByClass(panel, "ColorSwatch").getParent()).getChildAt(index);
    }

    /** Taps a swatch of the side palette (which opens its popup editor) and closes that editor. */
    private void pickSwatch(int index) {
        ViewGroup panel = openPalette();
        tap(swatch(panel, index));
        idle(app, 300);
        closePopup(onScreen("ColorEditor"));
        idle(app, 300);
        closeMenu();
    }

    private static int current() {
        return ColorPalette.getInstance().getCurrentColor();
    }

    /** What the canvas shows at a point of the view. */
    private static int shownAt(int x, int y) {
        Bitmap shown = Bitmap.createBitmap(CanvasManager.getDisplayWidth(), CanvasManager.getDisplayHeight(),
                Bitmap.Config.ARGB_8888);
        CanvasManager.drawDisplayAt(new Canvas(shown), 0, 0, null);
        return shown.getPixel(x, y);
    }

    @Test
    public void eyedropperSamplesTheCanvasAndSetsTheCurrentColour() {
        startOnCanvas();
        pickSwatch(3);
        int strokeColour = current();
        for (int y = 195; y <= 205; y++) // rows close enough to cover the page between them
            drag(40, y, 280, y);
        int under = shownAt(160, 200);
        assertNotEquals(Color.WHITE, under);
        pickSwatch(4);
        assertNotEquals(strokeColour, current());

        ViewGroup panel = openPalette();
        tap(findByClass(panel, "ColorPickerButton")); // the eyedropper, with its loupe in the middle
        idle(app, 300);
        assertEquals("ColorPicker", ToolManager.getInstance().getCurrentTool().getName());
        View loupe = findByClass(app.getWindow().getDecorView(), "ColorPickerView");
        assertTrue(loupe.isShown());
        tap(canvas); // the first touch on the canvas puts the toolbar away
        idle(app, 300);
        touch(canvas, 100, 330, 160, 250, 10); // the loupe samples 50 dp above the finger
        idle(app, 300);
        screenshot(app, "eyedropper-picked");
        assertEquals(Integer.toHexString(under), Integer.toHexString(current()));
        assertTrue(!loupe.isShown());
    }

    @Test
    public void lastColourSwapsTheCurrentAndThePreviousColour() {
        startOnCanvas();
        pickSwatch(3);
        int first = current();
        pickSwatch(4);
        int second = current();
        assertNotEquals(first, second);

        // put "LastColor" on the marking menu's bottom-left corner, as a user does with a long press
        openMenu();
        View corner = findMenuButton("Undo");
        long down = SystemClock.uptimeMillis();
        int[] at = new int[2];
        corner.getLocationInWindow(at);
        float x = at[0] + corner.getWidth() / 2f, y = at[1] + corner.getHeight() / 2f;
        corner.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(app, 800);
        corner.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(app, 300);
        ViewGroup list = (ViewGroup) onScreen("SelectionPolicy");
        assertNotNull("no corner shortcuts list", list);
        tap(list.getChildAt(6)); // the rows follow the shortcut commands: None ... PreviewBrush, LastColor
        idle(app, 300);
        closePopup(list);
        idle(app, 300);
        tap(findMenuButton("LastColor"));
        idle(app, 300);
        assertEquals(first, current());
        assertEquals(second, ColorPalette.getInstance().getPreviousColor());
        tap(findMenuButton("LastColor"));
        idle(app, 300);
        assertEquals(second, current());
    }

    private View findMenuButton(String command) {
        ViewGroup menu = (ViewGroup) menu();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof com.cyvatro.sketchbook.radialmenu.RadialButton
                    && ((com.cyvatro.sketchbook.radialmenu.RadialButton) child).getCmdView() != null
                    && ((com.cyvatro.sketchbook.radialmenu.RadialButton) child).getCmdView().getName().equals(command))
                return child;
        }
        throw new AssertionError("no marking menu button for " + command);
    }

    @Test
    public void theCurrentColourAndThePresetsPersistAcrossARestart() {
        startOnCanvas();
        ViewGroup panel = openPalette();
        tap(swatch(panel, 3)); // its popup editor writes the edited colour into preset 3
        idle(app, 300);
        drag(onScreen("ColorWheel"), 0.5f, 0.07f, 0.93f, 0.5f);
        closePopup(onScreen("ColorEditor"));
        idle(app, 300);
        int chosen = current();
        assertEquals(chosen, ColorPalette.getInstance().getPresetColor(3));
        appController.pause().stop().destroy();

        SketchBook again = (SketchBook) launch(appLaunchIntent());
        idle(again, 2500);
        assertEquals(chosen, again.getPreferences(0).getInt("brushdefaultcolor", 0));
        assertEquals(chosen, ColorPalette.getInstance().getCurrentColor());
        boolean stored = false;
        for (Object row : again.getDatabaseHelper().query("ColorPresets")) {
            String[] r = (String[]) row; // tag, Red, Green, Blue, Alpha
            if (r[0].equals("3"))
                stored = chosen == Color.argb(Integer.parseInt(r[4]), Integer.parseInt(r[1]),
                        Integer.parseInt(r[2]), Integer.parseInt(r[3]));
        }
        assertTrue("preset 3 is not stored in the ColorPresets table", stored);
        app = again;
        canvas = canvasView();
        ViewGroup shownAgain = openPalette();
        View s3 = swatch(shownAgain, 3);
        Bitmap b = Bitmap.createBitmap(s3.getWidth(), s3.getHeight(), Bitmap.Config.ARGB_8888);
        s3.draw(new Canvas(b));
        assertEquals(chosen, b.getPixel(s3.getWidth() / 2, s3.getHeight() / 2));
    }
}
