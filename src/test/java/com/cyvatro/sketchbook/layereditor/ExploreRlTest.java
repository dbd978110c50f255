package com.cyvatro.sketchbook.layereditor;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.ids.ViewIds;

public class ExploreRlTest extends AppHarness {
    static void dump(View v, String ind) {
        int[] at = new int[2]; v.getLocationInWindow(at);
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + Integer.toHexString(v.getId()) + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + "@" + at[0] + "," + at[1] + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    static java.util.List<android.view.View> getRoots() {
        Object g = org.robolectric.util.ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        return new java.util.ArrayList<android.view.View>((java.util.List<android.view.View>) org.robolectric.util.ReflectionHelpers.getField(g, "mViews"));
    }
    @Test
    public void explore() {
        startApp();
        screenshot(app, "rl-00-canvas");
        View item = app.findViewById(ViewIds.LAYERS);
        System.out.println("ITEM " + item);
        tap(item);
        idle(app, 500);
        screenshot(app, "rl-01-layers");
        dump(app.getWindow().getDecorView(), "");
        System.out.println("layers=" + LayerNativeInterface.getLayerCount() + " shown=" + app.getSketchView().isLayerEditorShown());
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        System.out.println("after add layers=" + LayerNativeInterface.getLayerCount());
        screenshot(app, "rl-02-added");
        LayerEditor ed = app.getSketchView().getLayerEditor();
        View list = app.findViewById(ViewIds.layerList);
        dump(list, "");
        View row = ((ViewGroup) list).getChildAt(1);
        tap(row);
        idle(app, 300);
        LayerPopup pop = ed.getLayerPreview();
        System.out.println("popup showing=" + pop.isShowing());
        try {
            Object pw = org.robolectric.util.ReflectionHelpers.getField(pop, "popupWindow");
            System.out.println("pw " + pw);
        } catch (Throwable t) { System.out.println(t); }
        for (android.view.View r : getRoots()) { dump(r, "W "); }
    }
}
