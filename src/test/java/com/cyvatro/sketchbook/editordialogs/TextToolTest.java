package com.cyvatro.sketchbook.editordialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.toolbar.WidgetHarness;

public class TextToolTest extends WidgetHarness {

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The button on the text tool's bars whose click listener has the given class name. */
    private View button(String listener) {
        List<View> all = new ArrayList<>();
        collect(app.getWindow().getDecorView(), all);
        for (View v : all) {
            View.OnClickListener l = shadowOf(v).getOnClickListener();
            if (l != null && l.getClass().getSimpleName().equals(listener))
                return v;
        }
        throw new AssertionError("no button with " + listener);
    }

    private void startText() {
        tapToolbar(ViewIds.BRUSH_MODE);
        tap(topWindow().findViewById(ViewIds.textButton));
        idle(app, 500);
        assertTrue(ToolManager.getInstance().getCurrentTool() instanceof TextTool);
    }

    @Test
    public void typedTextIsConfirmedOntoTheLayerOrCancelledThroughTheAbortDialog() {
        startOnCanvas();
        startText();
        tap(button("FontButtonClickListener"));
        idle(app, 300);
        EditText field = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        for (View w : windows())
            collect(w, all);
        if (dialog != null && dialog.isShowing())
            collect(dialog.getWindow().getDecorView(), all);
        for (View v : all)
            if (v instanceof EditText)
                field = (EditText) v;
        assertNotNull("no text field", field);
        field.setText("Hello");
        idle(app, 300);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        tapCanvas();
        screenshot(app, "text-typed");
        assertEquals(0, countPainted(layer()));
        tap(button("ConfirmClickListener"));
        idle(app, 500);
        assertFalse(ToolManager.getInstance().getCurrentTool() instanceof TextTool);
        int painted = countPainted(layer());
        assertTrue(painted > 0);

        // a second text, cancelled: the abort dialog's Yes leaves the layer as it was
        startText();
        tap(button("CancelClickListener"));
        idle(app, 300);
        Dialog abort = ShadowDialog.getLatestDialog();
        assertTrue(abort.isShowing());
        String yes = app.getString(com.huahua.dd.c.R.string.dialog_btn_yes);
        List<View> inDialog = new ArrayList<>();
        collect(abort.getWindow().getDecorView(), inDialog);
        View yesButton = null;
        for (View v : inDialog)
            if (v instanceof android.widget.TextView && yes.contentEquals(((android.widget.TextView) v).getText()))
                yesButton = v;
        tap(yesButton);
        idle(app, 300);
        assertFalse(ToolManager.getInstance().getCurrentTool() instanceof TextTool);
        assertEquals(painted, countPainted(layer()));
    }
}
