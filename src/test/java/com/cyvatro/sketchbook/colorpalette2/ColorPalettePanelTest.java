package com.cyvatro.sketchbook.colorpalette2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.coloreditor.ColourHarness;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;

public class ColorPalettePanelTest extends ColourHarness {

    private ColorPalettePanel openPalette() {
        startOnCanvas();
        // The edge palettes are a setting ("12"), off by default on this device; the user turns it on.
        com.cyvatro.sketchbook.helpinfo.PreferenceStore.getInstance().setBoolean("12", true);
        openMenu();
        ColorPalettePanel panel = (ColorPalettePanel) findByClass(app.getWindow().getDecorView(), "ColorPalettePanel");
        idle(app, 500);
        screenshot(app, "palette-open");
        assertTrue("the side colour palette did not slide in", panel.isShown());
        return panel;
    }

    private static ColorSwatch swatch(ColorPalettePanel panel, int index) {
        ViewGroup column = (ViewGroup) findByClass(panel, "ColorSwatch").getParent();
        return (ColorSwatch) column.getChildAt(index);
    }

    private static int shown(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private static void longPress(View view) {
        Rect r = new Rect();
        assertTrue(view.getGlobalVisibleRect(r));
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        idle((android.app.Activity) view.getContext(), 800);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        idleMain();
    }

    @Test
    public void tapSelectsASwatchAndOpensItsEditorWhoseColourGoesIntoTheSwatch() {
        ColorPalettePanel panel = openPalette();
        ColorSwatch s2 = swatch(panel, 2);
        int colour = shown(s2);
        tap(s2);
        idle(app, 400);
        assertEquals(colour, ColorPalette.getInstance().getCurrentColor());
        assertSame(s2, ((com.cyvatro.sketchbook.widgets.PaletteLayout) findByClass(panel, "SwatchPaletteLayout")).getSelected());
        View editor = onScreen("ColorEditor");
        assertNotNull("no popup editor opened at the swatch", editor);
        shot(editor, "palette-popup-editor");

        drag(onScreen("ColorWheel"), 0.5f, 0.07f, 0.93f, 0.5f);
        idle(app, 200);
        int edited = ColorPalette.getInstance().getCurrentColor();
        assertNotEquals(colour, edited);
        assertEquals(edited, shown(s2));
        closePopup(editor);
        idle(app, 300);
        assertNull(onScreen("ColorEditor"));

        ColorSwatch s5 = swatch(panel, 4); // lower ones lie under the open marking menu's corner button
        longPress(s5);
        idle(app, 400);
        assertEquals(shown(s5), ColorPalette.getInstance().getCurrentColor());
        assertNotNull("a long press opened no editor", onScreen("ColorEditor"));
    }

    @Test
    public void pinKeepsThePaletteOutAndThePickerButtonTogglesTheEyedropper() {
        ColorPalettePanel panel = openPalette();
        View pin = null; // the pin button, the panel's own child with id 2
        for (int i = 0; i < panel.getChildCount(); i++)
            if (panel.getChildAt(i).getId() == 2)
                pin = panel.getChildAt(i);
        tap(pin);
        idle(app, 300);
        assertTrue(panel.isPinned());
        assertTrue(app.getPreferences(0).getBoolean("colorpalette_pin", false));
        closeMenu();
        idle(app, 500);
        screenshot(app, "palette-pinned");
        assertTrue("a pinned palette stays out", panel.isShown());
        openMenu();
        tap(pin);
        idle(app, 300);
        assertFalse(panel.isPinned());
        assertFalse(app.getPreferences(0).getBoolean("colorpalette_pin", true));
        closeMenu();
        idle(app, 500);
        assertFalse(panel.isShown());

        openMenu();
        View picker = findByClass(panel, "ColorPickerButton");
        tap(picker);
        idle(app, 300);
        assertEquals("ColorPicker", ToolManager.getInstance().getCurrentTool().getName());
        screenshot(app, "palette-eyedropper-on");
        openMenu();
        tap(picker);
        idle(app, 300);
        assertNotEquals("ColorPicker", ToolManager.getInstance().getCurrentTool().getName());
    }
}
