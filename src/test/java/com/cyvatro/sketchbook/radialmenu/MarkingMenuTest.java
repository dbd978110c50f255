package com.cyvatro.sketchbook.radialmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.toolbar.WidgetHarness;

public class MarkingMenuTest extends WidgetHarness {

    private RadialButton at(MarkingMenuCorner where) {
        ViewGroup menu = (ViewGroup) menu();
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof RadialButton && ((RadialButton) menu.getChildAt(i)).getPosition() == where)
                return (RadialButton) menu.getChildAt(i);
        throw new AssertionError("no button at " + where);
    }

    @Test
    public void draggingTheRingSetsBrushSizeAndOpacityShowingTheValueLive() {
        startOnCanvas();
        openMenu();
        Brush brush = BrushManager.getInstance().getCurrentBrush();
        float size = brush.getSize(), opacity = brush.getOpacity();
        View ring = findByClass(menu(), "BrushResizeView");
        int[] at = new int[2];
        ring.getLocationInWindow(at);
        float cx = at[0] + ring.getWidth() / 2f, cy = at[1] + ring.getHeight() / 2f;
        View root = ring.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        for (int i = 1; i <= 10; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, cx + 5 * i, cy, 0));
        idle(app, 50);
        // while the finger moves, the canvas shows the size it will get
        List<?> drawn = ReflectionHelpers.getField(app.getSketchView().getCanvas(), "drawables");
        TextSliderBar bar = null;
        for (Object d : drawn)
            if (d instanceof TextSliderBar)
                bar = (TextSliderBar) d;
        assertTrue(bar.isVisible());
        float live = bar.getSizeValue();
        assertTrue(live > size);
        screenshot(app, "mm-size-drag");
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, cx + 50, cy, 0));
        idle(app, 300);
        assertFalse(bar.isVisible());
        assertEquals(live, BrushManager.getInstance().getCurrentBrush().getSize(), 0.001);

        // a downward drag lowers the opacity
        if (!app.getSketchView().isMarkingMenuVisible())
            openMenu();
        ring.getLocationInWindow(at);
        cx = at[0] + ring.getWidth() / 2f;
        cy = at[1] + ring.getHeight() / 2f;
        touch(ring, cx, cy, cx, cy + 60, 10);
        idle(app, 300);
        assertTrue(BrushManager.getInstance().getCurrentBrush().getOpacity() < opacity);
    }

    @Test
    public void aPresetTapStoresBrushAndColourAndALongPressAppliesThem() throws Exception {
        startOnCanvas();
        drag(130, 200, 200, 200);
        int ink = countPainted(layer());
        assertTrue(ink > 0);
        ColorPalette palette = ColorPalette.getInstance();
        openMenu();
        palette.setCurrentColor(0xFFCC2020);
        RadialButton north = at(MarkingMenuCorner.eNorth);
        String brush = north.getCmdView().getName();
        tap(north);
        idle(app, 1000);
        assertEquals(brush, BrushManager.getInstance().getCurrentBrush().getName());
        assertEquals("the stroke stays", ink, countPainted(layer()));
        File stored = new File(app.getFilesDir(), "markingmenubrush.xml");
        String xml = new String(Files.readAllBytes(stored.toPath()), "UTF-8");
        assertTrue(xml, xml.contains("eNorth"));
        assertEquals(0xFFCC2020, MarkingMenuBrushes.getInstance().getColor(MarkingMenuCorner.eNorth));

        // another colour and brush, then a long press on the preset brings both back
        palette.setCurrentColor(0xFF2020CC);
        RadialButton east = at(MarkingMenuCorner.eSouthEast);
        tap(east);
        idle(app, 1000);
        assertNotEquals(brush, BrushManager.getInstance().getCurrentBrush().getName());
        longPress(at(MarkingMenuCorner.eNorth));
        assertEquals(0xFFCC2020, palette.getCurrentColor());
        assertEquals(brush, BrushManager.getInstance().getCurrentBrush().getName());
    }

    @Test
    public void cornerShortcutsRunTheirCommandAndAreReassignedFromTheList() {
        startOnCanvas();
        drag(130, 200, 200, 200);
        assertTrue(countPainted(layer()) > 0);
        openMenu();
        tap(at(MarkingMenuCorner.eBottomLeft)); // Undo
        idle(app, 300);
        assertEquals(0, countPainted(layer()));

        assertTrue(app.getSketchView().isMarkingMenuVisible()); // the menu stays open
        RadialButton corner = at(MarkingMenuCorner.eTopLeft);
        longPress(corner);
        View list = topWindow();
        screenshotWindow(list, "mm-corner-list");
        String redo = app.getString(com.huahua.dd.c.R.string.command_redo);
        View row = null;
        for (View v : textViews(list))
            if (redo.contentEquals(((TextView) v).getText()))
                row = (View) v.getParent();
        tap(row);
        idle(app, 300);
        assertEquals("Redo", corner.getCmdView().getName());
        assertEquals("Redo", app.getSharedPreferences("com.cyvatro.sketchbook_preferences", 0).getString("upleft", null));
    }

    private static java.util.List<View> textViews(View root) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (root instanceof TextView)
            out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(textViews(((ViewGroup) root).getChildAt(i)));
        return out;
    }
}
