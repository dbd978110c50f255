package com.cyvatro.sketchbook.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.cyvatro.sketchbook.content.ContentView;
import com.cyvatro.sketchbook.ids.ViewIds;

public class ToolbarTest extends WidgetHarness {

    /** The title of the popup panel on top, after tapping a toolbar button. */
    private String popupTitle() {
        View panel = topWindow();
        assertTrue("no popup opened", panel != app.getWindow().getDecorView());
        TextView title = (TextView) findByClass(panel, "TextView");
        return title.getText().toString();
    }

    @Test
    public void toolbarOpensItsPanelsAndCollapsesAndExpands() {
        startApp();
        ContentView sketch = app.getSketchView();
        int[] buttons = {ViewIds.GALLERY, ViewIds.HELP_PAGE, ViewIds.BRUSH_MODE, ViewIds.PANEL_EDITOR_ASSIST,
                ViewIds.PANEL_COLOR_ASSIST};
        String[] titles = {"Gallery", "Info", "Tools", app.getString(com.huahua.dd.c.R.string.title_brushes),
                app.getString(com.huahua.dd.c.R.string.title_color)};
        for (int i = 0; i < buttons.length; i++) {
            int before = windows().size();
            tapToolbar(buttons[i]);
            assertEquals(before + 1, windows().size());
            assertEquals(titles[i], popupTitle());
            screenshotWindow(topWindow(), "toolbar-" + titles[i]);
            tapCanvas(); // a touch on the canvas closes the open panel
            assertEquals(before, windows().size());
            if (!sketch.isToolBarShown())
                tap(app.findViewById(ViewIds.MARKING_MENU_AFFORDANCE));
            idle(app, 400);
        }

        tapToolbar(ViewIds.LAYERS);
        assertTrue(sketch.isLayerEditorShown());
        screenshot(app, "toolbar-layers");
        tapToolbar(ViewIds.LAYERS);
        assertFalse(sketch.isLayerEditorShown());

        // a touch on the canvas collapses the toolbar, the marking-menu button brings it back
        if (!sketch.isToolBarShown())
            tap(app.findViewById(ViewIds.MARKING_MENU_AFFORDANCE));
        idle(app, 400);
        assertTrue(sketch.isToolBarShown());
        tapCanvas();
        assertEquals(View.GONE, sketch.getToolBar().getVisibility());
        tap(app.findViewById(ViewIds.MARKING_MENU_AFFORDANCE));
        idle(app, 400);
        assertEquals(View.VISIBLE, sketch.getToolBar().getVisibility());
        assertTrue(sketch.isMarkingMenuVisible());
    }
}
