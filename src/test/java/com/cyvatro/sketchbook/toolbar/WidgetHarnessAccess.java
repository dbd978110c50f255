package com.cyvatro.sketchbook.toolbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The window and text look-ups of WidgetHarness for tests that extend AppHarness directly. */
public final class WidgetHarnessAccess {
    private WidgetHarnessAccess() {
    }

    public static View topWindow() {
        return WidgetHarness.topWindow();
    }

    public static List<View> textViews(View root) {
        List<View> out = new ArrayList<>();
        if (root instanceof TextView)
            out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(textViews(((ViewGroup) root).getChildAt(i)));
        return out;
    }
}
