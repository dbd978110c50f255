package com.cyvatro.sketchbook.brushpalette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.toolbar.WidgetHarness;

public class BrushPaletteTest extends WidgetHarness {

    private static void collect(View v, String cls, List<View> out) {
        if (v.getClass().getSimpleName().equals(cls))
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), cls, out);
    }

    private List<BrushPaletteItem> items() {
        List<View> found = new ArrayList<>();
        collect(app.getSketchView().getBrushPalette(), "BrushPaletteItem", found);
        List<BrushPaletteItem> items = new ArrayList<>();
        for (View v : found)
            items.add((BrushPaletteItem) v);
        return items;
    }

    @Test
    public void selectReplaceFromTheLibraryAndPinAreKeptInPreferences() {
        // the user has the palettes switched on in the preferences (setting "12")
        RuntimeEnvironment.getApplication().getSharedPreferences("com.cyvatro.sketchbook_preferences", 0).edit()
                .putBoolean("12", true).commit();
        startOnCanvas();
        openMenu();
        BrushPalette palette = app.getSketchView().getBrushPalette();
        assertEquals(View.VISIBLE, palette.getVisibility());
        screenshot(app, "brushpalette-open");
        List<BrushPaletteItem> items = items();

        // a tap selects the slot's brush
        tap(items.get(1));
        idle(app, 300);
        assertEquals(items.get(1).getCmdView().getName(), BrushManager.getInstance().getCurrentBrush().getName());

        // a long press opens the library; the brush picked there replaces the slot when it closes
        if (!app.getSketchView().isMarkingMenuVisible())
            openMenu();
        longPress(items.get(2));
        View library = topWindow();
        assertTrue("no library popup", library != app.getWindow().getDecorView());
        screenshotWindow(library, "brushpalette-library");
        String before = items.get(2).getCmdView().getName();
        List<View> presets = new ArrayList<>();
        collect(library, "CommandButton", presets);
        View chosen = null;
        for (View p : presets)
            if (p.getTag() != null && !before.equals(p.getTag()) && p.isShown()) {
                chosen = p;
                break;
            }
        assertNotNull(chosen);
        tap(chosen);
        idle(app, 300);
        tapCanvas();
        assertEquals(chosen.getTag(), items.get(2).getCmdView().getName());
        assertTrue(app.getPreferences(0).getString("brushpalette_preferbrushes", "").contains((String) chosen.getTag()));

        // the pin keeps the palette open; unpinning lets it close with the menu
        if (!app.getSketchView().isMarkingMenuVisible())
            openMenu();
        View pin = null; // the pin button: the palette's own ImageView child
        for (int i = 0; i < palette.getChildCount(); i++)
            if (palette.getChildAt(i) instanceof android.widget.ImageView)
                pin = palette.getChildAt(i);
        tap(pin);
        idle(app, 300);
        assertTrue(palette.isPinned());
        assertTrue(app.getPreferences(0).getBoolean("brushpalette_pin", false));
        closeMenu();
        assertEquals(View.VISIBLE, palette.getVisibility());
        if (!app.getSketchView().isMarkingMenuVisible())
            openMenu();
        tap(pin);
        idle(app, 300);
        assertFalse(palette.isPinned());
        assertFalse(app.getPreferences(0).getBoolean("brushpalette_pin", true));
    }
}
