package com.cyvatro.sketchbook.layereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

public class LayerPanelTest extends AppHarness {

    /**
     * Starts the app on a new one-layer sketch of the canvas size (the engine's layers outlive an
     * activity, as in one process) and opens the layer panel from the toolbar.
     */
    private void openPanel() {
        startApp();
        CanvasManager.getInstance().newSketch(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight(), true);
        idle(app, 100);
        tap(app.findViewById(ViewIds.LAYERS));
        idle(app, 300);
        assertTrue(app.getSketchView().isLayerEditorShown());
    }

    private LayerItemView row(int index) {
        ViewGroup list = (ViewGroup) app.findViewById(ViewIds.layerList);
        for (int i = 0; i < list.getChildCount(); i++) {
            LayerItemView item = (LayerItemView) list.getChildAt(i);
            if (item.getLayer().getIndex() == index)
                return item;
        }
        throw new AssertionError("no row for layer " + index);
    }

    private static int current() {
        return LayerNativeInterface.getLayerIndex(LayerNativeInterface.getCurrentLayer());
    }

    /** Taps the row of the current layer, which opens its popup. */
    private void openPopup() {
        LayerItemView current = row(current());
        current.requestRectangleOnScreen(new android.graphics.Rect(0, 0, current.getWidth(), current.getHeight()), true);
        idle(app, 100);
        // A show within 150 ms (System.currentTimeMillis, real time under Robolectric) of the popup
        // closing on the same row is taken as a toggle; a user's next tap comes later than that.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(current);
        idle(app, 300);
        assertTrue(app.getSketchView().getLayerEditor().getLayerPreview().isShowing());
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        List<View> roots = new ArrayList<View>((List<View>) ReflectionHelpers.getField(global, "mViews"));
        java.util.Collections.reverse(roots);
        return roots;
    }

    private static View inWindows(int id) {
        for (View root : windows()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        throw new AssertionError("not shown: " + Integer.toHexString(id));
    }

    /** Taps the shown text (a dialog's button) in the topmost window that has it. */
    private void tapText(int stringId) {
        String text = app.getString(stringId);
        for (View root : windows()) {
            TextView v = findText(root, text);
            if (v != null) {
                tap(v);
                idle(app, 200);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private void popupAction(int id) {
        openPopup();
        tap(inWindows(id));
        idle(app, 300);
    }

    private static int layerPixel(int index, int x, int y) {
        Bitmap b = Bitmap.createBitmap(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight(), Bitmap.Config.ARGB_8888);
        LayerNativeInterface.getLayerImage(b, index);
        return b.getPixel(x, y);
    }

    /** A PNG of one colour, as another app hands it over. */
    private static Uri png(String name, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Imports an image through the popup's photo button and the host's picker. */
    private Intent importImage(int colour) throws Exception {
        popupAction(ViewIds.layerImportPhoto);
        Intent chooser = nextStarted(app);
        shadowOf(app).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(png("picked.png", colour)));
        idle(app, 300);
        return chooser;
    }

    private static int centre(int index) {
        return layerPixel(index, CanvasManager.getInstance().getCanvasWidth() / 2,
                CanvasManager.getInstance().getCanvasHeight() / 2);
    }

    @Test
    public void addButtonAddsAnEmptyLayerAboveAndSelectsIt() {
        openPanel();
        int n = LayerNativeInterface.getLayerCount();
        int below = current();
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        assertEquals(n + 1, LayerNativeInterface.getLayerCount());
        assertEquals(below + 1, current());
        assertEquals(n + 1, ((ViewGroup) app.findViewById(ViewIds.layerList)).getChildCount());
        assertEquals(0, Color.alpha(layerPixel(below + 1, 50, 50)));
    }

    @Test
    public void tappingARowSelectsItsLayer() {
        openPanel();
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        tap(row(1));
        idle(app, 300);
        assertEquals(1, current());
        assertEquals(1, app.getSketchView().getLayerEditor().getCurrentLayer().getIndex());
    }

    @Test
    public void popupHidesAndLocksTheLayer() {
        openPanel();
        popupAction(ViewIds.layerVisible);
        assertFalse(LayerNativeInterface.isLayerVisible(LayerNativeInterface.getCurrentLayer()));
        popupAction(ViewIds.layerLock);
        assertTrue(LayerNativeInterface.isLayerTransparencyLocked(LayerNativeInterface.getCurrentLayer()));
    }

    @Test
    public void pickedImageBecomesANewLayer() throws Exception {
        openPanel();
        int n = LayerNativeInterface.getLayerCount();
        Intent chooser = importImage(Color.RED);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        assertEquals(n + 1, LayerNativeInterface.getLayerCount());
        assertEquals(Color.RED, centre(current()));
    }

    @Test
    public void cameraPhotoBecomesANewLayer() throws Exception {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        openPanel();
        int n = LayerNativeInterface.getLayerCount();
        popupAction(ViewIds.layerImportCamera);
        Intent capture = nextStarted(app);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        new File(output.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).receiveResult(capture, Activity.RESULT_OK, null);
        idle(app, 300);
        assertEquals(n + 1, LayerNativeInterface.getLayerCount());
        assertEquals(Color.BLUE, centre(current()));
    }

    @Test
    public void opacitySliderAndBlendModeSetTheLayer() {
        openPanel();
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        openPopup();
        SeekBar slider = (SeekBar) inWindows(com.huahua.dd.c.R.id.opacity_slider);
        // the system is given the popup's content width, within the screen
        assertTrue(slider.getRootView().getLayoutParams().width <= app.getWindow().getDecorView().getWidth());
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        float y = at[1] + slider.getHeight() / 2f;
        touch(slider, at[0] + slider.getWidth() * 0.9f, y, at[0] + slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) / 2f, y, 5);
        idle(app, 200);
        int handle = LayerNativeInterface.getCurrentLayer();
        assertEquals(0.5f, LayerNativeInterface.getLayerOpacity(handle), 0.03f);
        Spinner blend = (Spinner) inWindows(ViewIds.layerBlendMode);
        blend.setSelection(1);
        idle(app, 200);
        assertEquals(1, LayerNativeInterface.getLayerBlendMode(handle));
    }

    @Test
    public void duplicateMergeDownDeleteAndClear() throws Exception {
        openPanel();
        importImage(Color.RED);
        int n = LayerNativeInterface.getLayerCount();
        popupAction(ViewIds.layerDuplicate);
        assertEquals(n + 1, LayerNativeInterface.getLayerCount());
        assertEquals(Color.RED, centre(current()));
        popupAction(ViewIds.layerMerge);
        tapText(com.huahua.dd.c.R.string.dialog_confirm);
        assertEquals(n, LayerNativeInterface.getLayerCount());
        assertEquals(Color.RED, centre(current()));
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        popupAction(ViewIds.layerDelete);
        tapText(com.huahua.dd.c.R.string.dialog_confirm);
        assertEquals(n, LayerNativeInterface.getLayerCount());
        assertEquals(Color.RED, centre(current()));
        popupAction(ViewIds.layerClear);
        assertEquals(0, Color.alpha(centre(current())));
    }

    @Test
    public void addingStopsAtTheMemoryCap() {
        openPanel();
        View add = app.findViewById(ViewIds.addLayerButton);
        int max = LayerEditor.getMaxLayerCount();
        assertTrue(max > 1);
        for (int i = LayerNativeInterface.getLayerCount(); i < max; i++) {
            assertTrue(add.isEnabled());
            tap(add);
            idle(app, 100);
        }
        assertEquals(max, LayerNativeInterface.getLayerCount());
        assertFalse(add.isEnabled());
        app.getSketchView().getLayerEditor().addLayerFromBitmap(null, 0, 0);
        assertEquals(max, LayerNativeInterface.getLayerCount());
    }

    /** The system's part of a drag and drop: the drag events sent to the window's views. */
    private static void dragEvent(View root, int action, float x, float y, Object localState) {
        android.content.ClipDescription description = new android.content.ClipDescription("drag_layer_lable",
                new String[] { "text/plain" });
        android.view.DragEvent event = ReflectionHelpers.callStaticMethod(android.view.DragEvent.class, "obtain",
                ReflectionHelpers.ClassParameter.from(int.class, action),
                ReflectionHelpers.ClassParameter.from(float.class, x),
                ReflectionHelpers.ClassParameter.from(float.class, y),
                ReflectionHelpers.ClassParameter.from(float.class, 0f),
                ReflectionHelpers.ClassParameter.from(float.class, 0f),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(Object.class, localState),
                ReflectionHelpers.ClassParameter.from(android.content.ClipDescription.class, description),
                ReflectionHelpers.ClassParameter.from(android.content.ClipData.class,
                        action == android.view.DragEvent.ACTION_DROP ? android.content.ClipData.newPlainText("drag_layer_lable", "") : null),
                ReflectionHelpers.ClassParameter.from(android.view.SurfaceControl.class, null),
                ReflectionHelpers.ClassParameter.from(com.android.internal.view.IDragAndDropPermissions.class, null),
                ReflectionHelpers.ClassParameter.from(boolean.class, action == android.view.DragEvent.ACTION_DROP));
        root.dispatchDragEvent(event);
    }

    @Test
    public void draggingARowDownReordersTheLayers() throws Exception {
        openPanel();
        importImage(Color.RED);
        assertEquals(2, current());
        LayerItemView top = row(2);
        LayerItemView bottom = row(1);
        int[] from = new int[2];
        int[] to = new int[2];
        top.getLocationInWindow(from);
        bottom.getLocationInWindow(to);
        float x = from[0] + top.getWidth() / 2f;
        float y0 = from[1] + top.getHeight() / 2f;
        float y1 = to[1] + bottom.getHeight() / 2f;
        // the finger lifts the row and carries it down over the lower row
        View root = app.getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 16, android.view.MotionEvent.ACTION_MOVE, x, y0 + 30, 0));
        assertTrue(top.dragging);
        Layer dragged = top.getLayer();
        dragEvent(root, android.view.DragEvent.ACTION_DRAG_STARTED, x, y0, dragged);
        dragEvent(root, android.view.DragEvent.ACTION_DRAG_LOCATION, x, y1, dragged);
        dragEvent(root, android.view.DragEvent.ACTION_DROP, x, y1, dragged);
        dragEvent(root, android.view.DragEvent.ACTION_DRAG_ENDED, x, y1, dragged);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 32, android.view.MotionEvent.ACTION_UP, x, y1, 0));
        idle(app, 300);
        assertEquals(2, LayerNativeInterface.getLayerCount());
        assertEquals(Color.RED, centre(1));
        assertEquals(0, Color.alpha(centre(2)));
    }

    @Test
    public void refusedLayerActions() throws Exception {
        openPanel();
        // one layer: neither merge down nor delete
        openPopup();
        assertFalse(inWindows(ViewIds.layerMerge).isEnabled());
        assertFalse(inWindows(ViewIds.layerDelete).isEnabled());
        tap(inWindows(ViewIds.layerDelete));
        idle(app, 200);
        assertEquals(1, LayerNativeInterface.getLayerCount());
        // a picked file that is no image: the user is told, no layer is added
        tap(inWindows(ViewIds.layerImportPhoto));
        idle(app, 200);
        File text = new File(app().getCacheDir(), "notes.png");
        java.nio.file.Files.write(text.toPath(), "not an image".getBytes());
        shadowOf(app).receiveResult(nextStarted(app), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        idle(app, 200);
        assertEquals(1, LayerNativeInterface.getLayerCount());
        android.app.Dialog oops = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(oops != null && oops.isShowing());
        assertNotNull(findText(oops.getWindow().getDecorView(), app.getString(com.huahua.dd.c.R.string.msg_unsupported_image_format)));
        tapText(com.huahua.dd.c.R.string.dialog_confirm);
        // a layer with locked transparency takes no picture
        popupAction(ViewIds.layerLock);
        openPopup();
        tap(inWindows(ViewIds.layerImportPhoto));
        idle(app, 200);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void theLayerPanelWorksAfterACrashAndRecovery() throws Exception {
        openPanel();
        importImage(Color.RED);
        Thread.sleep(500);
        // gone without a clean exit, the engine's memory with it; the next start restores the layers
        appController.pause().stop().destroy();
        CanvasManager.getInstance().newSketch(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight(), false);
        app = (com.cyvatro.sketchbook.SketchBook) launch(appLaunchIntent());
        idle(app, 4000);
        assertEquals(2, LayerNativeInterface.getLayerCount());
        tap(app.findViewById(ViewIds.LAYERS));
        idle(app, 300);
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        assertEquals(3, LayerNativeInterface.getLayerCount());
        assertEquals(3, ((ViewGroup) app.findViewById(ViewIds.layerList)).getChildCount());
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
