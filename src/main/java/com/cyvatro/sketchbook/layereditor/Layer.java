/*
 * Wraps one native layer, addressed by its handle, and forwards visibility, blend mode,
 * transparency lock and opacity reads and writes to LayerNativeInterface, refreshing the canvas
 * when ViewCanvas.useRedrawTimer is set. Opacity changes and layer selection run under
 * AutoSaveClient.saveLock and feed the autosave step counter and client. getPreview builds a
 * thumbnail in two steps: updatePreview or createPreview copies native preview pixels into
 * previewBitmap and rotates them to the device orientation, then createThumbnail crops and scales
 * that bitmap into scaledBitmap and frees previewBitmap. Because previewBitmap is nulled after
 * each thumbnail, every later getPreview call takes the createPreview path again.
 */
package com.cyvatro.sketchbook.layereditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.autosave.AutoSaveStepCounter;
import com.cyvatro.sketchbook.autosave.TombstoneManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.huahua.dd.c.R;

import java.nio.ByteBuffer;

public class Layer {
    /**
     * These labels come from string resources, so they are resolved once when the class is first
     * loaded and keep the locale of that moment.
     */
    public final static String BLEND_NORMAL = ActivityHolder.getString(R.string.layer_blend_normal);
    public final static String BLEND_ADD = ActivityHolder.getString(R.string.layer_blend_add);
    public final static String BLEND_MULTIPLY = ActivityHolder.getString(R.string.layer_blend_multiply);
    public final static String BLEND_SCREEN = ActivityHolder.getString(R.string.layer_blend_screen);

    private int layerHandle; // NOTES: C++ Layer Handle
    private int index; // NOTES: C++ Layer Index
    private Bitmap previewBitmap = null;
    private ByteBuffer previewBuffer = null;
    private Bitmap scaledBitmap = null;
    private Bitmap placeholderBitmap = null;

    /**
     * Factor between the native opacity fraction and the UI percentage: a native 0.5 maps to 50.
     */
    private static float opacityScale = 100.0f;

    private OpacityChangeListener listener = null;
    // insets of the source area drawn into the thumbnail
    private final int insetLeft = 6;
    private final int insetTop = 5;
    private final int trimWidth = 2;
    private final int trimHeight = 2;

    /**
     * The index is read once here, and the placeholder drawable's bitmap is taken from resources
     * at construction.
     */
    public Layer(int handle) {
        this.layerHandle = handle;
        refreshIndex();
        placeholderBitmap = ((BitmapDrawable)SketchBook.getInstance().getResources().getDrawable(R.drawable.layer_preview)).getBitmap();
    }

    public int getIndex() {
        refreshIndex();
        return this.index;
    }

    public int getLayerHandle() {
        return this.layerHandle;
    }

    public boolean isCurrent() {
        return  this.layerHandle == LayerNativeInterface.getCurrentLayer();
    }

    public void setVisible(boolean visible) {
        LayerNativeInterface.setLayerVisible(layerHandle, visible);

        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true); // update Canvas UI
        }
    }

    public boolean isVisible() {
        return LayerNativeInterface.isLayerVisible(layerHandle);
    }

    public int getBlendMode() {
        return LayerNativeInterface.getLayerBlendMode(layerHandle);
    }

    public void setTransparencyLocked(boolean lock) {
        LayerNativeInterface.setLayerTransparencyLocked(lock, layerHandle);
    }

    public boolean isTransparencyLocked() {
        return LayerNativeInterface.isLayerTransparencyLocked(layerHandle);
    }

    /**
     * The cast truncates rather than rounds: a native opacity of 0.996 gives 99, not 100.
     */
    public int getOpacityPercent() {
        return (int)(LayerNativeInterface.getLayerOpacity(layerHandle) * opacityScale);
    }

    public float getOpacity() {
        return LayerNativeInterface.getLayerOpacity(layerHandle);
    }

    /**
     * A value of 75 becomes 0.75 before it reaches the native layer; the listener is told only
     * after the lock is released, with the percent exactly as passed in.
     */
    public void setOpacityPercent(int value) {
        long time1 = System.currentTimeMillis();
        // Make opacity setting atomic
        synchronized(AutoSaveClient.saveLock) {
            // Queued autosave tasks are invalidated before the native change, while
            // AutoSaveClient.saveLock is held.
            AutoSaveClient.invalidatePendingTasks();
          float newValue = (float)value / opacityScale;

          //do actual setting of opacity
          LayerNativeInterface.setLayerOpacity(layerHandle, newValue);
          //ask the canvas to refresh
          if (ViewCanvas.useRedrawTimer) {
              CanvasManager.getInstance().refreshCanvas(true); // update Canvas UI
          }
          //Layer opacity setting modifies content, do autosave
          if (!AutoSaveStepCounter.getInstance().hasUnsavedSteps())
              AutoSaveStepCounter.getInstance().countStep();
          // The index is read again here so it matches the layer's current position.
          AutoSaveClient.getInstance().setLayerAttributes(getIndex(), newValue, getBlendMode());
          
        }

        DebugLog.log((String.format("exec_updateattribute in setOpacity cost : %d", System.currentTimeMillis() - time1)));

        if (listener != null) listener.onOpacityChanged(value);
    }

    public void refreshIndex() {
        index = LayerNativeInterface.getLayerIndex(layerHandle);
    }

    /**
     * The current layer's index must be read before selectLayer changes which layer is current;
     * when unsaved steps exist, that previously current layer is saved and its steps reset after
     * the lock is released.
     */
    public void select() {
        boolean hasUnsavedSteps = AutoSaveStepCounter.getInstance().hasUnsavedSteps();
        int currLayerIndex = 0;
        if (hasUnsavedSteps)
            currLayerIndex = LayerNativeInterface.getLayerIndex(LayerNativeInterface.getCurrentLayer());
        synchronized(AutoSaveClient.saveLock) {
            LayerNativeInterface.selectLayer(layerHandle);
            // Selection and the tombstone config write happen together under saveLock, so neither
            // runs between the other and an autosave holding the same lock.
            TombstoneManager.getInstance().writeConfig();
        }
        if (hasUnsavedSteps)
            AutoSaveClient.getInstance().saveLayerAndResetSteps(currLayerIndex);

    }

    public void onRelease() {
    }

    public Bitmap getPreview(int width, int height) {
        updatePreview(width, height);
        return createThumbnail();
    }

    /**
     * Three cases: with no bitmap yet or a size mismatch a new preview is built; with an equal
     * size native code refreshes its preview and previewBuffer is copied into the existing bitmap.
     */
    public void updatePreview(int width, int height) {

        if (previewBitmap == null) {
            Log.d("Sketchbook", "Initialize Layer Preview");
            createPreview(width, height);
        } else if (previewBitmap.getWidth() != width || previewBitmap.getHeight() != height) {
            Log.d("Sketchbook", "Re-Initialize Layer Preview");
            createPreview(width, height);
        } else {
            Log.d("Sketchbook", "Update Layer Preview");
            LayerNativeInterface.updateLayerPreview(layerHandle);
            previewBitmap.copyPixelsFromBuffer(previewBuffer);
            if (ViewCanvas.useRedrawTimer) {
                CanvasManager.getInstance().refreshCanvas(true); // update Canvas UI
            }
        }

    }

    /**
     * The native buffer kept in previewBuffer is the one updatePreview copies from on later
     * refreshes.
     */
    private void createPreview(int width, int height) {
        Log.d("Sketchbook", "Layer Handle: " + layerHandle + "Layer Index: " + index);

        previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        previewBuffer = LayerNativeInterface.getLayerPreview(layerHandle, width, height);
        previewBitmap.copyPixelsFromBuffer(previewBuffer);

        // Rotate the preview to match the current orientation
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.reset();
        // Adding 360 before the modulo keeps negative rotations in range: -90 becomes 270, which
        // maps to a 90-degree turn; any value that is not a multiple of 90 leaves the matrix at
        // identity.
        int layerRotation = SketchBook.getInstance().getOrientationTracker().getRotation() + 360;
        layerRotation = layerRotation % 360;
        if (layerRotation == 0) {
            rotateMatrix.setRotate(0);
        } else if (layerRotation == 90) {
            rotateMatrix.postRotate(-90);
        } else if (layerRotation == 180) {
            rotateMatrix.setRotate(180);
        } else if (layerRotation == 270) {
            rotateMatrix.postRotate(90);
        }

        // Rotate the bitmap
        Bitmap rotatedBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, previewBitmap.getWidth(), previewBitmap.getHeight(), rotateMatrix, true);
        // The rotated result is copied as a mutable ARGB_8888 bitmap and the intermediate is
        // recycled; for 90 and 270 the width and height are swapped relative to the requested
        // size.
        previewBitmap = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        rotatedBitmap.recycle();

    }

    /**
     * Precondition: previewBitmap must be non-null, so updatePreview has to run first.
     */
    private Bitmap createThumbnail() {
        int PREVIEW_WIDTH = previewBitmap.getWidth();
        int PREVIEW_HEIGHT = previewBitmap.getHeight();

        // The bitmap returned by the previous call is recycled here, so callers must not keep
        // using an earlier thumbnail after asking for a new one.
        if (scaledBitmap == null || scaledBitmap.isRecycled()) {
            //do nothing
        } else {
            scaledBitmap.recycle();
        }

        scaledBitmap = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas previewCanvas = new Canvas(scaledBitmap);
        previewCanvas.drawColor(Color.TRANSPARENT);//0x00000000

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Log.d("Sketchbook", "Preview Size : " + PREVIEW_WIDTH + "," + PREVIEW_HEIGHT);
        final Rect destRect = new Rect(0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT);
        // Crops 6 px on the left, 5 px on top and 2 px on the right and bottom, then stretches the
        // rest to full size: a 100x80 preview draws source (6,5)-(98,78) into (0,0)-(100,80).
        final Rect srcRect = new Rect(insetLeft, insetTop, PREVIEW_WIDTH - trimWidth, PREVIEW_HEIGHT - trimHeight);
        previewCanvas.drawBitmap(previewBitmap, srcRect, destRect, paint);
        // Freeing and nulling previewBitmap here is what makes the next updatePreview rebuild it
        // from scratch.
        previewBitmap.recycle();
        previewBitmap = null;

        return scaledBitmap;
    }
}
