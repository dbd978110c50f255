package com.cyvatro.sketchbook.coloreditor;

import org.junit.Test;
import com.cyvatro.sketchbook.action.ToolManager;

public class DbgColourTest extends ColourHarness {
    @Test
    public void dbg() {
        startApp();
        System.out.println("tool=" + ToolManager.getInstance().getCurrentTool());
        touch(canvasView(), 60, 200, 220, 200, 12);
        idle(app, 200);
        System.out.println("px=" + Integer.toHexString(layerPixelAt(140, 200)));
        tapToolbar("ShowPanelColorAssist");
        ColorEditor editor = (ColorEditor) onScreen("ColorEditor");
        closePopup(editor);
        idle(app, 400);
        System.out.println("tool=" + ToolManager.getInstance().getCurrentTool());
        touch(canvasView(), 60, 300, 220, 300, 12);
        idle(app, 200);
        System.out.println("px2=" + Integer.toHexString(layerPixelAt(140, 300)));
        screenshot(app, "dbg");
    }
}
