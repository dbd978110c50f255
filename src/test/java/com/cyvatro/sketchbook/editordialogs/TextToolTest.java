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

    /** All views of the dialog shown last. */
    private static List<View> inLatestDialog() {
        List<View> all = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all);
        return all;
    }

    @Test
    public void fontColourOpacityAndPivotTransformsShapeTheConfirmedText() {
        startOnCanvas();
        startText();
        TextItem item = ((TextTool) ToolManager.getInstance().getCurrentTool()).getTextItem();
        android.graphics.Bitmap before = layer(); // may hold an autosaved text of an earlier run
        View sketch = app.getSketchView();
        com.cyvatro.sketchbook.universal.canvas.gesture.CanvasModeController overlay =
                app.getSketchView().getCanvas().getTransformationOptimizer();

        // font: type the text and pick the serif row of the font list
        tap(button("FontButtonClickListener"));
        idle(app, 300);
        Dialog fontDialog = ShadowDialog.getLatestDialog();
        for (View v : inLatestDialog())
            if (v instanceof EditText)
                ((EditText) v).setText("Hello");
        for (View v : inLatestDialog())
            if (v instanceof android.widget.TextView && "Serif".contentEquals(((android.widget.TextView) v).getText()))
                tap(v);
        idle(app, 300);
        assertEquals("Hello", item.getText());
        assertEquals(android.graphics.Typeface.SERIF, item.typeface);
        fontDialog.dismiss();
        int plainWidth = item.getWidth(), plainHeight = item.getHeight();

        // colour: a tap on the colour wheel
        tap(button("ColorButtonClickListener"));
        idle(app, 300);
        Dialog colourDialog = ShadowDialog.getLatestDialog();
        View wheel = findByClass(colourDialog.getWindow().getDecorView(), "ColorWheel");
        assertNotNull("no colour wheel", wheel);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        touch(wheel, at[0] + wheel.getWidth() * 0.9f, at[1] + wheel.getHeight() / 2f,
                at[0] + wheel.getWidth() * 0.9f, at[1] + wheel.getHeight() / 2f, 1);
        idle(app, 300);
        colourDialog.dismiss();
        int colour = item.getTextColor();
        assertTrue("text colour " + Integer.toHexString(colour), (colour & 0xffffff) != 0);

        // opacity: drag the slider to its middle
        android.widget.SeekBar slider = (android.widget.SeekBar) findOnScreen("SeekBar");
        swipe(slider, 0.98f, 0.5f);
        assertTrue("opacity " + item.textAlpha, item.textAlpha > 0 && item.textAlpha < 255);

        // rotate about the pivot pin dragged aside, flip, then scale up
        android.graphics.Matrix unmoved = new android.graphics.Matrix(); // the page's zoom on the screen
        overlay.fillTransform(unmoved);
        tap(button("RotateModeClickListener"));
        View pin = findByClass(sketch, "PivotHandleView");
        assertEquals(View.VISIBLE, pin.getVisibility());
        float pivotX = overlay.getPivotX();
        int[] p = new int[2];
        pin.getLocationInWindow(p);
        float px = p[0] + pin.getWidth() / 2f, py = p[1] + pin.getHeight() / 2f;
        touch(pin, px, py, px - 30, py + 45, 10);
        idle(app, 200);
        assertTrue("pivot " + pivotX + " -> " + overlay.getPivotX(), overlay.getPivotX() < pivotX);
        float cx = sketch.getWidth() / 2f, cy = sketch.getHeight() / 2f;
        drag(cx + 100, cy, cx, cy + 100);
        tap(button("BottomFlipHorizontalClickListener"));
        tap(button("ScaleModeClickListener"));
        drag(cx + 40, cy + 40, cx + 120, cy + 120);
        screenshot(app, "text-transformed");
        android.graphics.Matrix m = new android.graphics.Matrix();
        overlay.fillTransform(m);
        float[] v = new float[9];
        m.getValues(v);
        assertTrue("not mirrored: " + m, v[0] * v[4] - v[1] * v[3] < 0);
        assertTrue("not scaled up: " + m + " from " + unmoved, m.mapRadius(1) > 1.05f * unmoved.mapRadius(1));

        tap(button("ConfirmClickListener"));
        idle(app, 500);
        android.graphics.Bitmap layer = layer();
        android.graphics.Rect bounds = changed(before, layer);
        save(layer, "text-transformed-layer");
        assertTrue("bounds " + bounds + " plain " + plainWidth + "x" + plainHeight,
                bounds.height() > plainHeight * 1.5f && bounds.height() > bounds.width() / 2);
        int opaqueInk = 0, colouredInk = 0;
        for (int y = bounds.top; y < bounds.bottom; y++)
            for (int x = bounds.left; x < bounds.right; x++) {
                int c = layer.getPixel(x, y);
                if (android.graphics.Color.alpha(before.getPixel(x, y)) != 0)
                    continue;
                if (android.graphics.Color.alpha(c) > 200)
                    opaqueInk++;
                if (android.graphics.Color.alpha(c) > 0 && (c & 0xffffff) != 0)
                    colouredInk++;
            }
        assertEquals(0, opaqueInk);
        assertTrue(colouredInk > 0);
    }
}
