package com.cyvatro.sketchbook.brushui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.toolbar.WidgetHarness;

public class BrushEditorTest extends WidgetHarness {

    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void collect(View v, String cls, List<View> out) {
        if (v.getClass().getSimpleName().equals(cls))
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), cls, out);
    }

    /** The + (4098) or - (4097) button of the n-th slider under root. */
    private static View sliderButton(View root, int n, int id) {
        List<View> sliders = new ArrayList<>();
        collect(root, "LabeledSlider", sliders);
        return sliders.get(n).findViewById(id);
    }

    private void tapTimes(View v, int times) {
        for (int i = 0; i < times; i++)
            tap(v);
        idle(app, 300);
    }

    @Test
    public void sizeOpacityPresetsAndEditModeChangeTheBrushWithALivePreview() {
        startApp();
        tapToolbar(ViewIds.PANEL_EDITOR_ASSIST);
        View panel = topWindow();
        View preview = panel.findViewById(ViewIds.BRUSH_PREVIEW);
        View attributes = panel.findViewById(ViewIds.BRUSH_ATTRIBUTE_PANEL);
        Bitmap before = drawn(preview);
        Brush brush = BrushManager.getInstance().getCurrentBrush();
        float size = brush.getSize(), opacity = brush.getOpacity();

        // size + and opacity - change the brush, and the preview follows
        tapTimes(sliderButton(attributes, 0, 4098), 5);
        assertTrue(BrushManager.getInstance().getCurrentBrush().getSize() > size);
        tapTimes(sliderButton(attributes, 1, 4097), 3);
        assertTrue(BrushManager.getInstance().getCurrentBrush().getOpacity() < opacity);
        assertFalse(before.sameAs(drawn(preview)));

        // a preset on the pages selects its brush
        List<View> presets = new ArrayList<>();
        collect(panel.findViewById(ViewIds.BRUSH_PRESET_PANEL), "CommandButton", presets);
        assertFalse(presets.isEmpty());
        View other = null;
        for (View p : presets)
            if (p.isShown() && !brush.getName().equals(p.getTag()))
                other = p;
        tap(other);
        idle(app, 300);
        assertEquals(other.getTag(), BrushManager.getInstance().getCurrentBrush().getName());

        // edit mode: the edge type and the advanced sliders change the brush's parameters
        tap(panel.findViewById(ViewIds.BRUSH_EDIT_BUTTON));
        idle(app, 500);
        View editor = panel.findViewById(ViewIds.BRUSH_EDITOR);
        assertEquals(View.VISIBLE, editor.getVisibility());
        screenshotWindow(panel, "brusheditor-edit");
        Brush edited = BrushManager.getInstance().getCurrentBrush();
        View edge = panel.findViewById(ViewIds.BRUSH_TYPE_SELECTOR);
        int[] at = new int[2];
        edge.getLocationInWindow(at);
        float y = at[1] + edge.getHeight() / 2f;
        touch(edge, at[0] + 2, y, at[0] + 2, y, 1); // the soft third
        idleMain();
        assertEquals(0, edited.getParams().profile);
        touch(edge, at[0] + edge.getWidth() - 2, y, at[0] + edge.getWidth() - 2, y, 1); // the hard third
        idleMain();
        assertEquals(4, edited.getParams().profile);
        View settings = panel.findViewById(ViewIds.BRUSH_SETTINGS_PANEL);
        float spacing = edited.getParams().space;
        tapTimes(sliderButton(settings, 4, 4098), 3); // Spacing +
        assertNotEquals(spacing, BrushManager.getInstance().getCurrentBrush().getParams().space, 0.0001);
    }
}
