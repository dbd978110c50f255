package com.cyvatro.sketchbook.coloreditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.ids.ViewIds;

public class ColorEditorTest extends ColourHarness {

    private ColorEditor openEditor() {
        startApp();
        tapToolbar("ShowPanelColorAssist");
        ColorEditor editor = (ColorEditor) onScreen("ColorEditor");
        assertNotNull("the colour editor is not on the screen", editor);
        // The editor is one instance for the process and opens on the panel it was left on;
        // go round to the wheel as a user would.
        for (int i = 0; i < 4 && onScreen("ColorWheel") == null; i++) {
            View marker = onScreen("CopicPanel");
            tap(editor.findViewById(marker != null ? ViewIds.COPIC_PANEL_SWITCH : ViewIds.swatchesButton));
            idle(app, 100);
        }
        return editor;
    }

    /** The colour a view shows at a point given as fractions of its size. */
    private static int pixel(View view, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel((int) (view.getWidth() * fx), (int) (view.getHeight() * fy));
    }

    private static int previewPixel(View preview, float fx) {
        return pixel(preview, fx, 0.5f);
    }

    private static int current() {
        return ColorPalette.getInstance().getCurrentColor();
    }

    @Test
    public void wheelPickShowsInPreviewBecomesBrushColourAndStrokesUseIt() {
        ColorEditor editor = openEditor();
        ColorPreview preview = (ColorPreview) onScreen("ColorPreview");
        View wheel = onScreen("ColorWheel");
        int old = ColorPalette.getInstance().getCurrentColor();

        drag(wheel, 0.5f, 0.07f, 0.93f, 0.5f); // along the hue ring
        int hueColour = ColorPalette.getInstance().getCurrentColor();
        assertNotEquals(old, hueColour);
        assertEquals(hueColour, preview.getNewColor());
        drag(wheel, 0.5f, 0.5f, 0.5f, 0.38f); // into the saturation/lightness diamond
        int picked = ColorPalette.getInstance().getCurrentColor();
        assertNotEquals(hueColour, picked);
        shot(editor, "colour-wheel-picked");
        assertEquals(old, previewPixel(preview, 0.25f));    // the old half
        assertEquals(picked, previewPixel(preview, 0.75f)); // the new half

        closePopup(editor);
        idle(app, 400);
        assertFalse(editor.isShown());
        stroke();
        screenshot(app, "colour-stroke");
        assertEquals(Integer.toHexString(picked & 0xFFFFFF), Integer.toHexString(paintedColour()));
    }

    @Test
    public void slidersChangeTheColourAndTheSpaceButtonSwitchesRgbAndHsb() {
        ColorEditor editor = openEditor();
        View h = editor.findViewById(ViewIds.SLIDER_H);
        View r = editor.findViewById(ViewIds.SLIDER_R);
        assertTrue(h.isShown());
        assertFalse(r.isShown());
        drag(h, 0.1f, 0.5f, 0.6f, 0.5f);
        int afterHue = ColorPalette.getInstance().getCurrentColor();
        assertEquals(afterHue, ((ColorPreview) onScreen("ColorPreview")).getNewColor());

        tap(editor.findViewById(ViewIds.HSB_SPACE_BUTTON));
        idle(app, 100);
        assertTrue(r.isShown());
        assertFalse(h.isShown());
        assertTrue(editor.findViewById(ViewIds.RGB_SPACE_BUTTON).isShown());
        drag(r, 0.5f, 0.5f, 0.98f, 0.5f); // red channel up to full
        int c = ColorPalette.getInstance().getCurrentColor();
        assertEquals(255, Color.red(c));
        assertEquals(Color.green(afterHue), Color.green(c));
        assertEquals(Color.blue(afterHue), Color.blue(c));
        shot(editor, "colour-rgb-sliders");

        tap(editor.findViewById(ViewIds.RGB_SPACE_BUTTON));
        idle(app, 100);
        assertTrue(h.isShown());
        assertFalse(r.isShown());
    }

    @Test
    public void markerPanelPicksFromColourGroupsWithComplementarySuggestions() {
        ColorEditor editor = openEditor();
        tap(editor.findViewById(ViewIds.COPIC_BUTTON));
        idle(app, 100);
        View groups = onScreen("CopicGroupColor");
        View complements = onScreen("CopicComplementary");
        assertNotNull("the marker panel is not shown", groups);
        assertFalse(onScreen("ColorWheel") != null);
        int firstGroupTone = pixel(groups, 0.05f, 0.1f);
        drag(onScreen("CopicSlider"), 0.05f, 0.5f, 0.7f, 0.5f); // another colour group
        int tone = pixel(groups, 0.05f, 0.1f);
        assertNotEquals(firstGroupTone, tone);
        assertEquals(0, Color.alpha(pixel(complements, 0.1f, 0.5f))); // no suggestions before a pick

        drag(groups, 0.05f, 0.1f, 0.05f, 0.1f);
        assertEquals(tone, current());
        int suggestion = pixel(complements, 0.5f, 0.5f);
        assertEquals(255, Color.alpha(suggestion));
        scroll(complements, true);
        shot(editor, "colour-marker-panel");
        tap(complements);
        assertEquals(suggestion, current());

        scroll(complements, false);
        tap(editor.findViewById(ViewIds.COPIC_PANEL_SWITCH)); // on to the swatch grid, then back to the wheel
        idle(app, 100);
        assertTrue(onScreen("SwatchPanel").isShown());
        tap(editor.findViewById(ViewIds.swatchesButton));
        tap(editor.findViewById(ViewIds.COPIC_PANEL_SWITCH));
        idle(app, 100);
        assertTrue(onScreen("ColorWheel").isShown());
    }

    @Test
    public void swatchGridSelectsAPresetAndStoresADraggedColourInACell() {
        ColorEditor editor = openEditor();
        tap(editor.findViewById(ViewIds.COPIC_BUTTON));
        tap(editor.findViewById(ViewIds.COPIC_PANEL_SWITCH));
        idle(app, 100);
        SwatchPanel grid = (SwatchPanel) onScreen("SwatchPanel");
        assertNotNull("the swatch grid is not shown", grid);
        View cell3 = grid.swatchViews[3];
        View cell12 = grid.swatchViews[12];
        int shown3 = pixel(cell3, 0.5f, 0.5f);
        assertNotEquals(shown3, pixel(cell12, 0.5f, 0.5f));
        tap(cell3);
        idle(app, 300);
        assertEquals(shown3, current());

        // drag the preview (top row) onto cell 12
        View preview = null;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i) instanceof ColorSwatchView && grid.getChildAt(i).getTag() == null)
                preview = grid.getChildAt(i);
        int[] from = new int[2], to = new int[2];
        preview.getLocationInWindow(from);
        cell12.getLocationInWindow(to);
        touch(grid, from[0] + preview.getWidth() / 2f, from[1] + preview.getHeight() / 2f,
                to[0] + cell12.getWidth() / 2f, to[1] + cell12.getHeight() / 2f, 8);
        idle(app, 400);
        shot(editor, "colour-swatch-grid");
        assertEquals(shown3, pixel(cell12, 0.5f, 0.5f));
        assertEquals(shown3, ColorPalette.getInstance().getPresetColor(12));

        // and onto the last cell, bottom right
        View last = grid.swatchViews[grid.swatchViews.length - 1];
        last.getLocationInWindow(to);
        touch(grid, from[0] + preview.getWidth() / 2f, from[1] + preview.getHeight() / 2f,
                to[0] + last.getWidth() / 2f, to[1] + last.getHeight() / 2f, 8);
        idle(app, 400);
        assertEquals(shown3, ColorPalette.getInstance().getPresetColor(grid.swatchViews.length - 1));
    }

    @Test
    public void eraserButtonPicksTransparentShownAsCheckersAndOutOfRangePresetsAreIgnored() {
        ColorEditor editor = openEditor();
        tap(editor.findViewById(ViewIds.COPIC_BUTTON));
        tap(editor.findViewById(ViewIds.COPIC_PANEL_SWITCH));
        idle(app, 100);
        SwatchPanel grid = (SwatchPanel) onScreen("SwatchPanel");
        tap(editor.findViewById(ViewIds.eraserButton));
        idle(app, 200);
        assertEquals(Color.TRANSPARENT, current());
        View preview = null;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i) instanceof ColorSwatchView && grid.getChildAt(i).getTag() == null)
                preview = grid.getChildAt(i);
        assertEquals("a transparent colour shows as checkers", 255, Color.alpha(pixel(preview, 0.5f, 0.5f)));

        ColorPalette palette = ColorPalette.getInstance();
        palette.setPresetColor(99, Color.RED); // no such cell: nothing changes
        palette.setPresetColor(-1, Color.RED);
        assertEquals(Color.BLACK, palette.getPresetColor(99));
        palette.selectPreset(99);
        assertEquals(Color.BLACK, current());
    }
}
