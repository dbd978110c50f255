/*
 * Carries out the confirmed choice from the layer editor's delete and merge dialogs. onClick tells
 * the two dialogs apart by reference against LayerEditor.deleteDialog and mergeDialog, and only
 * the positive button changes anything. The change runs while holding AutoSaveClient.saveLock,
 * which LayerEditor's add, duplicate and blend-mode code also takes. The steps come in a fixed
 * order: drop queued autosave work, clear undo and switch it off around the native call, resync
 * the Java layer list, and tell AutoSaveClient which layer index was removed or merged away.
 */
package com.cyvatro.sketchbook.layereditor;

import android.content.DialogInterface;
import android.util.Log;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.nativeinterface.PaintCoreImage;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * The editor whose package-private dialogs, layerManager and layerPanel are read and updated
     * directly.
     */
    final LayerEditor layerEditor;

    DialogClickHandler(LayerEditor layereditor) {
        layerEditor = layereditor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface == layerEditor.deleteDialog) {
            switch (i) {
                default:
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    // Timing starts before the lock is taken, so the logged cost includes any wait
                    // for the lock.
                    long start = System.currentTimeMillis();
                    synchronized (AutoSaveClient.saveLock) {
                        AutoSaveClient.invalidatePendingTasks();
                        PaintCoreImage.clearUndoStack();
                        int curr_layer_handle = layerEditor.layerManager.getCurrentLayer().getLayerHandle();
                        // The index is read from the handle before deleteLayer runs, while that
                        // handle still names the current layer; autosave is then told to delete
                        // that index.
                        int id = LayerNativeInterface.getLayerIndex(curr_layer_handle);
                        Log.d("Sketchbook", (new StringBuilder("Layer Count Before Delete : ")).append(layerEditor.layerManager.getLayerCount()).toString());
                        // Undo is off only around the native delete and is switched back on before
                        // the layer list is resynced.
                        PaintCoreImage.setUndoDisabled(true);
                        LayerNativeInterface.deleteLayer(curr_layer_handle);
                        AutoSaveClient.getInstance().deleteLayer(id);
                        PaintCoreImage.setUndoDisabled(false);
                        layerEditor.layerManager.syncLayers();
                        if (ViewCanvas.useRedrawTimer) {
                            CanvasManager.getInstance().refreshCanvas(true);
                        }
                        Log.d("Sketchbook", (new StringBuilder("Layer Count After Delete : ")).append(layerEditor.layerManager.getLayerCount()).toString());
                    }
                    DebugLog.log((new StringBuilder("exec_deletelayer cost : ")).append(System.currentTimeMillis() - start).toString());
                    // Panel height and rows are rebuilt after the lock is released, from the list
                    // that syncLayers has already updated.
                    layerEditor.layerPanel.resizeHeight();
                    layerEditor.layerPanel.refreshList();
                    dialogInterface.dismiss();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialogInterface.dismiss();
                    break;
            }
        } else if (dialogInterface == layerEditor.mergeDialog) {
            switch (i) {
                default:
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    long start = System.currentTimeMillis();
                    synchronized (AutoSaveClient.saveLock) {
                        AutoSaveClient.invalidatePendingTasks();
                        // As with delete, the index is captured before the native merge, and the
                        // same index is passed to discardLayer once the list and panel are
                        // refreshed.
                        int id = LayerNativeInterface.getLayerIndex(layerEditor.layerManager.getCurrentLayer().getLayerHandle());
                        PaintCoreImage.clearUndoStack();
                        PaintCoreImage.setUndoDisabled(true);
                        LayerNativeInterface.mergeWithBelow();
                        PaintCoreImage.setUndoDisabled(false);
                        if (ViewCanvas.useRedrawTimer) {
                            CanvasManager.getInstance().refreshCanvas(true);
                        }
                        layerEditor.layerManager.syncLayers();
                        layerEditor.layerPanel.resizeHeight();
                        layerEditor.layerPanel.refreshList();
                        AutoSaveClient.getInstance().discardLayer(id);
                    }
                    DebugLog.log("exec_mergeLayer cost : "
                            + (System.currentTimeMillis() - start));
                    break;
            }
        }
    }
}
