/*
 * Owns the layer UI for one activity: a LayerManager that mirrors the native layer stack, the
 * LayerPanel list and the LayerPopup preview. Layer edits call LayerNativeInterface while holding
 * AutoSaveClient.saveLock, then resync LayerManager, redraw the canvas when
 * ViewCanvas.useRedrawTimer is set and report the change to AutoSaveClient. These edits are adding
 * an empty or image layer, duplicating, changing blend mode, and delete or merge through dialogs
 * answered by DialogClickHandler. Static fields cache the layer cap and the paint core cache size
 * for all instances. Instance flags track panel visibility and refreshes deferred while the panel
 * is hidden.
 */
package com.cyvatro.sketchbook.layereditor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.autosave.AutoSaveStepCounter;
import com.cyvatro.sketchbook.nativeinterface.PaintCoreImage;
import com.cyvatro.sketchbook.universal.canvas.OnCanvasResizedListener;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.BitmapLoader;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.cyvatro.utilities.BitmapUtils;
import com.huahua.dd.c.R;

/**
 * Manages the layer panel and bridges native layer data to the UI
 */
public class LayerEditor {

    /*
     * Whether the new user guide may still have to be shown
     */
    private static boolean showNewUserGuide = true;

    /*
     * Max layer count, considering canvas size and available memory
     */
    private static int cachedMaxLayerCount = -1;

    public static byte[] ioBuffer = new byte[16 * 1024];

    /**
     * -1 means not yet fetched from PaintCoreImage; computeMaxLayerCount treats the value as
     * megabytes.
     */
    private static int cachedMaxSpImageCacheSize = -1;

    /**
     * The cap is the memory budget divided by the size of one layer at four bytes per pixel. The
     * budget is the smaller of 96*1024*1000 bytes and 90% of the paint core cache, and the result
     * is clamped to at most 18.
     */
    public static int computeMaxLayerCount(int w, int h) {
        int width;
        int height;

        long maxLimit = 96 * 1024 * 1000; // upper bound for the memory of all layers
        int layerMax = 18; // maximum layer count
        if (w >= h) {
            width = h;
            height = w;
        }
        else {
            width = w;
            height = h;
        }

        if (cachedMaxSpImageCacheSize == -1) {
            cachedMaxSpImageCacheSize = PaintCoreImage.maxSPImageCacheSize();
        }
        // Limit layer memory by the paint core image cache size
        long maxSpImageCacheSize = cachedMaxSpImageCacheSize * 1024 * 1024;
        long cacheLimit = (long) (maxSpImageCacheSize * 0.9F);// reserve 10% for other operations
        maxLimit = cacheLimit <= maxLimit ? cacheLimit : maxLimit;
        // adjust layermax based on canvas size
        int layerSize = 4 * width * height;
        // Example: a 64 MB cache gives about 60.4 million bytes, below 98,304,000; a 1080x1920
        // canvas needs 8,294,400 bytes per layer, so the division yields 7.
        int limit = (int) (maxLimit / layerSize);

        // Only an upper clamp is applied: if one layer is larger than the whole budget, the result
        // is 0.
        limit = limit > layerMax ? layerMax : limit;

        return limit;
    }

    /**
     * Computed on first use from the current canvas size and then reused; it is not recomputed
     * unless the cache is reset to -1 through setMaxLayerCount.
     */
    public static int getMaxLayerCount() {
        if (cachedMaxLayerCount == -1) {
            cachedMaxLayerCount = computeMaxLayerCount(
                    CanvasManager.getInstance().getCanvasWidth(),
                    CanvasManager.getInstance().getCanvasHeight());
        }

        return cachedMaxLayerCount;
    }

    /**
     * Any value is taken as the cap as it is; -1 makes the next getMaxLayerCount or
     * isLayerLimitReached compute it again.
     */
    public static void setMaxLayerCount(int val) {
        cachedMaxLayerCount = val;
    }

    public static int getMaxSpImageCacheSize() {
        if (cachedMaxSpImageCacheSize == -1) {
            cachedMaxSpImageCacheSize = PaintCoreImage.maxSPImageCacheSize();
        }
        return cachedMaxSpImageCacheSize;
    }

    /**
     * -1 makes the next read fetch the size from PaintCoreImage again.
     */
    public static void setMaxSpImageCacheSize(int val) {
        cachedMaxSpImageCacheSize = val;
    }

    // UI handling and data binding
    LayerPanel layerPanel = null;
    private LayerPopup layerPreview = null;
    // Application wide state tracking
    private boolean panelVisible = false;
    /**
     * While true, hidePanel leaves the panel as it is.
     */
    private boolean panelLocked = false;
    /**
     * Set at the end of initialize. Methods that touch layerPanel check it, because during
     * initLayerManager the panel has not been created yet.
     */
    private boolean initialized = false;
    /**
     * Records a preview refresh requested while the panel was hidden; showPanel performs it once
     * and clears it.
     */
    private boolean pendingPreviewUpdate = false;
    private boolean suppressUpdates = false;
    private boolean pendingFlag = false;
    private Uri pendingImageUri;
    private boolean editing = false;

    /**
     * Both dialogs are built on first use and then reused; DialogClickHandler recognizes them by
     * reference.
     */
    MessageDialog deleteDialog = null;
    MessageDialog mergeDialog = null;

    // Singleton frontend interface
    LayerManager layerManager;
    private Context context;

    /**
     * Field initializers run before this body, including dialogClickListener and
     * canvasResizeListener declared at the end of the class, so initialize can already use them.
     */
    public LayerEditor(Context _context) {
        context = _context;
        initialize();
    }

    /**
     * Runs once per instance; later calls, such as the one from showPanel, return at once. The
     * manager is created and synced first because the panel is constructed from it.
     */
    public void initialize() {
        if (initialized) {
            return;
        }
        initLayerManager();
        createLayerPanel();
        createLayerPreview();

        // The resize listener is attached only if the sketch view already has a canvas at this
        // point.
        if (SketchBook.getInstance().getSketchView().getCanvas() != null)
            SketchBook.getInstance().getSketchView().getCanvas().setOnCanvasResizedListener(this.canvasResizeListener);

        initialized = true;
    }

    public LayerPopup getLayerPreview() {
        return layerPreview;
    }

    private void createLayerPreview() {
        layerPreview = new LayerPopup(getContext());
    }

    private void createLayerPanel() {
        layerPanel = new LayerPanel(getContext(), layerManager);
    }

    public void refreshLayers() {
        if (initialized)
            layerManager.reset();
    }

    private void initLayerManager() {
        // Obtain layer manager instance; a new editor (a new activity) gets a manager of its own,
        // so the listeners of an earlier editor's panel are not called any more
        LayerManager.resetInstance();
        layerManager = LayerManager.getInstance();

        // Listen for layer changes
        layerManager.addLayerSelectListener(new LayerSelectListener() {

            @Override
            public void onCurrentLayerChanged(Layer layer) {
                LayerEditor.this.onLayerAttributeChanged(layer);
            }

        });

        layerManager.addLayerChangeListener(new LayerChangeListener() {

            @Override
            public void onLayersChanged(LayerManager manager) {
                LayerEditor.this.refreshPanel();
            }

        });

        Log.d("Layer Editor", "Initialize");
        layerManager.syncLayers();
    }

    public final void refreshPanel() {
        if (initialized) {
            layerPanel.resizeHeight();
        }
    }

    public boolean isEditing() {
        return this.editing;
    }

    public void setEditing(boolean value) {
        this.editing = value;
    }

    public View getPanelView() {
        return layerPanel;
    }

    public Context getContext() {
        return context;
    }

    public void setPendingImageUri(Uri uri) {
        pendingImageUri = uri;
    }

    private void onLayerAttributeChanged(Layer layer) {
        if (initialized)
            layerPanel.resizeHeight();
    }

    /**
     * Shares the lazily computed cap with getMaxLayerCount. The test is >=, so with a cap of 7 and
     * 7 layers no more can be added.
     */
    public boolean isLayerLimitReached() {
        if (cachedMaxLayerCount == -1) {
            cachedMaxLayerCount = computeMaxLayerCount(
                    CanvasManager.getInstance().getCanvasWidth(),
                    CanvasManager.getInstance().getCanvasHeight());
        }
        return layerManager.getLayerCount() >= cachedMaxLayerCount;
    }

    /**
     * Refreshes the rows now only if the panel is visible; otherwise the refresh waits for the
     * next showPanel.
     */
    public void updateLayerPreview() {
        Log.d("Sketchbook", "Layer Editor Update Layer Preview");
        if (isPanelVisible())
            layerPanel.refreshList();
        else
            pendingPreviewUpdate = true;
    }

    public void refreshLayerViews() {
        if (initialized) {
            layerManager.syncLayers();
            layerPanel.resizeHeight();
        }
    }

    // Show / hide panel
    public boolean isPanelVisible() {
        return panelVisible;
    }

    public void onPanelChanged() {
    }

    /**
     * Each call resyncs the layers even when the panel is already visible. The visibility change,
     * the deferred refresh and the guide check happen only when the panel was hidden.
     */
    public void showPanel() {
        initialize();
        refreshLayerViews();
        if (!panelVisible) {
            layerPanel.setVisibility(View.VISIBLE);
            panelVisible = true;
            if (pendingPreviewUpdate) {
                layerPanel.refreshList();
                pendingPreviewUpdate = false;
            }

            // The static flag starts true, so preferences are read on the first show. If
            // guide_new_user is still true, a height update is scheduled and the preference is
            // written false. The next show reads false, which clears the static flag and stops
            // further reads.
            if (showNewUserGuide) {
                SharedPreferences sp = SketchBook.getInstance().getPreferences(
                        Context.MODE_PRIVATE);
                showNewUserGuide = sp.getBoolean("guide_new_user", true);
                if (showNewUserGuide) {
                    layerPanel.scheduleHeightUpdate();
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("guide_new_user", false);
                    // commit writes synchronously, so the stored false is in place before the
                    // method returns.
                    edit.commit();
                }
            }
        }
    }

    /**
     * Hiding also dismisses the layer popup.
     */
    public void hidePanel() {
        if (!panelLocked) {
            if (panelVisible) {
                layerPanel.setVisibility(View.GONE);
                layerPreview.dismiss();
                panelVisible = false;
            }
        }
    }

    // Suppression of updates
    public boolean isSuppressingUpdates() {
        return suppressUpdates;
    }

    public void suppressUpdates() {
        suppressUpdates = true;
    }

    public void resumeUpdates() {
        suppressUpdates = false;
    }

    public void loadPendingImage(int layerIndex) {
        loadImage(pendingImageUri);
    }

    /**
     * The bitmap is rotated by the orientation tracker's rotation when that is nonzero. A null
     * result from BitmapLoader shows the unsupported-format dialog instead of adding a layer.
     */
    public void loadImage(Uri uri) {
        SketchBook instance = SketchBook.getInstance();
        BitmapLoader loader = new BitmapLoader();
        Bitmap loadBitmap = loader.loadBitmap(instance, uri);
        int mOrientation = instance.getOrientationTracker().getRotation();
        if (mOrientation != 0 && loadBitmap != null)
            loadBitmap = BitmapUtils.rotateResized(loadBitmap, mOrientation);

        if (loadBitmap != null) {
            Log.i("Layer Editor", String.format("Image width : %d, Image Height %d", loadBitmap.getWidth(), loadBitmap.getHeight()));
            addImageLayer(loadBitmap);
        }
        else
            showUnsupportedFormatDialog();
    }

    /**
     * A new dialog is built on each call; its button goes to the shared dialogClickListener, which
     * acts only on deleteDialog and mergeDialog.
     */
    private void showUnsupportedFormatDialog() {
        SketchBook instance = SketchBook.getInstance();

        MessageDialog dialog = new MessageDialog(instance);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, instance.getString(R.string.dialog_confirm), dialogClickListener);
        dialog.showSingleButton();
        dialog.setTitle(R.string.oops);
        Resources resources = instance.getResources();
        String message = resources.getString(R.string.msg_unsupported_image_format);
        dialog.setMessage(message);
        dialog.show();
    }

    // layer related methods
    public Layer getCurrentLayer() {
        return layerManager.getCurrentLayer();
    }

    public int getLayerCount() {
        return layerManager.getLayerCount();
    }

    /**
     * Maps the mode name to a code, applies it natively and records the opacity and code for the
     * current layer in autosave, all under saveLock. An unrecognized name leaves the code at -1,
     * so neither native code nor autosave is called, but the panel is still resized and the canvas
     * marked dirty.
     */
    public void setBlendMode(String mode) {
        long start = System.currentTimeMillis();
        synchronized (AutoSaveClient.saveLock) {
            AutoSaveClient.invalidatePendingTasks();
            int mode_mum = -1;
            // Codes: normal 0, multiply 1, add 2, screen 3; the same code goes to native code and
            // to setLayerAttributes.
            if (mode.compareTo(Layer.BLEND_NORMAL) == 0)
                mode_mum = 0;
            else if (mode.compareTo(Layer.BLEND_MULTIPLY) == 0)
                mode_mum = 1;
            else if (mode.compareTo(Layer.BLEND_ADD) == 0)
                mode_mum = 2;
            else if (mode.compareTo(Layer.BLEND_SCREEN) == 0)
                mode_mum = 3;

            if (mode_mum != -1) {
                LayerNativeInterface.setBlendMode(mode_mum);
                if (ViewCanvas.useRedrawTimer) {
                    CanvasManager.getInstance().refreshCanvas(true);
                }

                // A step is counted only when none is pending, so the change shows up as unsaved
                // without adding to an existing count.
                if (!AutoSaveStepCounter.getInstance().hasUnsavedSteps()) {
                    AutoSaveStepCounter.getInstance().countStep();
                }

                int assoc_id = layerManager.getCurrentLayer().getIndex();
                float opacity = layerManager.getCurrentLayer().getOpacity();
                AutoSaveClient.getInstance().setLayerAttributes(assoc_id, opacity, mode_mum);
            }
            layerPanel.resizeHeight();
        }

        DebugLog.log("exec_updateattribute in setBlendMode cost : "
                + (System.currentTimeMillis() - start));
        SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
    }

    /**
     * The caller's bitmap is recycled on both paths. When it is already ARGB_8888 it is recycled
     * after the native add. Otherwise it is recycled right after copying, and the copy is recycled
     * after the add. Callers must not use it afterwards.
     */
    public void addImageLayer(Bitmap newBitmap) {

        // Original dimensions are taken before any copy and passed on to the native add.
        int ori_width = newBitmap.getWidth();
        int ori_height = newBitmap.getHeight();
        Bitmap imageBitmap = newBitmap;
        if (newBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            Log.d("Layer Editor", "Different bitmap config, make a copy.");
            imageBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, false);
            newBitmap.recycle();
        }

        System.gc();
        addLayerFromBitmap(imageBitmap, ori_width, ori_height);
        imageBitmap.recycle();
        SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
    }

    /**
     * Adds an empty layer when bitmap is null, otherwise an image layer, unless the cap is
     * reached; in that case nothing is added and no message is shown here.
     */
    public void addLayerFromBitmap(Bitmap bitmap, int ori_width, int ori_height) {
        // Index of the layer that was current before the add; it is saved and its step count reset
        // at the end, even when no layer was added.
        int curr_layer_id = LayerNativeInterface.getLayerIndex(LayerNativeInterface
                .getCurrentLayer());
        if (!isLayerLimitReached()) {
            long start = System.currentTimeMillis();
            synchronized (AutoSaveClient.saveLock) {
                PaintCoreImage.clearUndoStack();
                PaintCoreImage.setUndoDisabled(true);
                AutoSaveClient.invalidatePendingTasks();

                if (bitmap == null) {
                    LayerNativeInterface.AddEmptyLayer();
                }
                else {
                    LayerNativeInterface.AddImageLayer(bitmap, ori_width, ori_height, 1.0f, true);
                }
                PaintCoreImage.setUndoDisabled(false);
                if (ViewCanvas.useRedrawTimer) {
                    CanvasManager.getInstance().refreshCanvas(true);
                }

                layerManager.syncLayers();

                // Read after syncLayers, so autosave is given the index of whatever layer is
                // current once the native add has finished.
                int assoc_id = layerManager.getCurrentLayer().getIndex();
                AutoSaveClient.getInstance().addLayer(assoc_id);

            }
            DebugLog.log("exec_addlayer in addlayer() cost : "
                    + (System.currentTimeMillis() - start));

            // Only image layers are saved at once and have their step count reset; an empty layer
            // is only registered through addLayer.
            if (bitmap != null) {
                AutoSaveClient.getInstance().saveCurrentLayer();
                AutoSaveStepCounter.getInstance().resetCurrentLayerSteps();
            }
            SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
        }
        AutoSaveClient.getInstance().saveLayerAndResetSteps(curr_layer_id);
    }

    /**
     * Offered only while more than one layer exists, so the last layer cannot be deleted from
     * here; the deletion itself happens in DialogClickHandler.
     */
    public void showDeleteLayerDialog() {
        if (layerManager.getLayerCount() > 1) {
            if (deleteDialog == null) {
                SketchBook instance = SketchBook.getInstance();
                deleteDialog = new MessageDialog(instance);
                deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        ActivityHolder.getString(R.string.dialog_confirm), dialogClickListener);
                deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        ActivityHolder.getString(R.string.dialog_cancel), dialogClickListener);
                deleteDialog.setTitle(R.string.delete);
                deleteDialog.setMessage(R.string.msg_delete_layer);
            }
            deleteDialog.show();
            SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
        }
    }

    /**
     * Offered only when the current layer's index is above 1; the merge runs in DialogClickHandler
     * when the positive button is pressed.
     */
    public void showMergeLayerDialog() {
        if (layerManager.getCurrentLayer().getIndex() > 1) {
            if (mergeDialog == null) {
                SketchBook instance = SketchBook.getInstance();
                mergeDialog = new MessageDialog(instance);
                mergeDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        ActivityHolder.getString(R.string.dialog_confirm), dialogClickListener);
                mergeDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        ActivityHolder.getString(R.string.dialog_cancel), dialogClickListener);
                mergeDialog.setTitle(R.string.merge_layer);
                mergeDialog.setMessage(R.string.msg_merge_layer);
            }
            mergeDialog.show();
            SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
        }

    }

    /**
     * Uses < against the cap, the same limit that isLayerLimitReached tests with >=.
     */
    public void duplicateLayer() {
        if (layerManager.getLayerCount() < getMaxLayerCount()) {
            long start = System.currentTimeMillis();
            synchronized (AutoSaveClient.saveLock) {
                AutoSaveClient.invalidatePendingTasks();
                // Opacity and blend mode are read from the source layer before the native copy.
                // They are then passed to autosave with the index that is current after the
                // resync.
                float opacity = layerManager.getCurrentLayer().getOpacity();
                int mode = LayerNativeInterface.getBlendMode();
                long nativeStart = System.currentTimeMillis();
                LayerNativeInterface.duplicateLayer(layerManager.getCurrentLayer().getLayerHandle());
                DebugLog.log("exec_duplicatelayer in duplicatelayer() nativeCost : "
                        + (System.currentTimeMillis() - nativeStart));
                if (ViewCanvas.useRedrawTimer) {
                    CanvasManager.getInstance().refreshCanvas(true);
                }
                layerManager.syncLayers();
                int assoc_id = layerManager.getCurrentLayer().getIndex();
                AutoSaveClient.getInstance().duplicateLayer(assoc_id, opacity, mode);
            }
            DebugLog.log("exec_duplicatelayer in duplicatelayer() cost : "
                    + (System.currentTimeMillis() - start));
            // The layer that is current after the duplicate is saved once the lock is released.
            AutoSaveClient.getInstance().saveCurrentLayer();
            SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
        }
    }

    public void setDeleteLayerMode(boolean value) {
        layerPanel.setDeleteLayerMode(value);
    }

    public void setLayerOperationPending(boolean pending) {
        pendingFlag = pending;
    }

    public boolean isLayerOperationPending() {
        return pendingFlag;
    }

    /**
     * Layer panel updates wait while a row is dragged.
     */
    public void onLayerDragStarted() {
        suppressUpdates();
    }

    /**
     * Updates resume before the resync, so changes made during the drag reach the panel now.
     */
    public void onLayerDragFinished() {
        resumeUpdates();
        refreshLayerViews();
    }

    /**
     * Shows the current values of the layer the popup is bound to, if the popup is open.
     */
    public void refreshLayerProperties() {
        if (layerPreview.isShowing() && layerPreview.layerItem != null)
            layerPreview.bindLayer(layerPreview.layerItem);
    }

    /**
     * Shared by the delete, merge and unsupported-format dialogs.
     */
    private DialogInterface.OnClickListener dialogClickListener = new DialogClickHandler(this);

    private OnCanvasResizedListener canvasResizeListener = new CanvasResizeHandler(this);
}
