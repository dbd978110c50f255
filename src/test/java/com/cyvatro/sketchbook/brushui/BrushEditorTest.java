package com.cyvatro.sketchbook.brushui;

import org.junit.Test;

import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.toolbar.WidgetHarness;

public class BrushEditorTest extends WidgetHarness {
    @Test
    public void explore() {
        startApp();
        tapToolbar(ViewIds.PANEL_EDITOR_ASSIST);
        tap(topWindow().findViewById(ViewIds.BRUSH_EDIT_BUTTON));
        idle(app, 500);
        dump(topWindow(), "");
        screenshotWindow(topWindow(), "be-edit");
    }
}
