/*
 * Routes layer-editing and save requests to the TombstoneManager singleton, and queues layer pixel
 * saves as SaveTask objects on a single-thread executor. Add, duplicate, move, delete, discard and
 * attribute changes run on the caller's thread, while saveLayer only enqueues work. A static
 * generation counter, bumped whenever the queue is cleared, stamps each queued task. clearAll and
 * clearTemp do that bump under saveLock before wiping tombstones or the config. The direct pixel
 * buffer that saves read into reaches TombstoneManager only through allocateBuffer.
 */
package com.cyvatro.sketchbook.autosave;

import android.app.Activity;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.layereditor.LayerManager;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoSaveClient {

    /**
     * Eagerly created singleton; the buffer, started flag and missing-layer flag live on it, while
     * the queue, executor and generation are static.
     */
    private static final AutoSaveClient instance = new AutoSaveClient();

    /**
     * Incremented by invalidatePendingTasks; saveLayer copies the current value into each task, so
     * a task queued before an invalidation carries a smaller number than getGeneration later
     * returns.
     */
    private static int generation = 0;

    /**
     * Held by clearAll and clearTemp while they invalidate pending tasks and touch the tombstone
     * directory; being public, other code can synchronize on the same monitor.
     */
    public static final Object saveLock = new Object();

    /**
     * Holds the pending saves of the executor that start() built last, so clearing it drops them
     * without shutting the executor down.
     */
    private static BlockingQueue taskQueue = new LinkedBlockingQueue();

    private static ThreadPoolExecutor executor = null;

    private boolean started = false;
    private int bufferSize = 0;
    private ByteBuffer buffer = null;
    /**
     * Set by checkMissingLayers when any layer lacked a saved tombstone; stays set until
     * clearMissingLayers.
     */
    private boolean missingLayers = false;

    public static AutoSaveClient getInstance() {
        return instance;
    }

    public static void invalidatePendingTasks() {
        generation++;
        taskQueue.clear();
    }

    public static int getGeneration() {
        return generation;
    }

    public void onActivity(Activity activity) {
    }

    public void setCacheSize(int size) {
        allocateBuffer(size);
    }

    /**
     * Reallocates only when no buffer exists or the size changed, so two calls with 4096 allocate
     * once, but every successful call hands the buffer to TombstoneManager again. A negative size
     * makes allocateDirect throw, which is caught and logged, leaving the previous buffer and size
     * in place.
     */
    public void allocateBuffer(int size) {
        try {
            if (buffer == null || bufferSize != size) {
                DebugLog.log("Alloc Buffer : " + size);
                buffer = ByteBuffer.allocateDirect(size);
                bufferSize = size;
            }
            TombstoneManager.getInstance().setBuffer(buffer);
        } catch (Exception e) {
            DebugLog.log("Auto Save SET_CACHE_SIZE Failed");
        }
    }

    public boolean isStarted() {
        return started;
    }

    public ThreadPoolExecutor getExecutor() {
        start();
        return executor;
    }

    /**
     * Builds the executor at most once per stop/start cycle: one core and one maximum thread over
     * an unbounded queue, so saves run one at a time in submission order. A fresh queue is built
     * with it so the static taskQueue refers to the live executor's queue.
     */
    public void start() {
        if (executor == null) {
            taskQueue = new LinkedBlockingQueue();
            executor = new ThreadPoolExecutor(1, 1, 86400, TimeUnit.SECONDS, taskQueue);
        }
        started = true;
    }

    /**
     * Queued saves are dropped before shutdown, so only a task already running completes; a later
     * start() or getExecutor() builds a new executor and queue.
     */
    public void stop() {
        taskQueue.clear();
        executor.shutdown();
        executor = null;
        started = false;
    }

    public void setLayerAttributes(int handle, float opacity, int blendmode) {
        TombstoneManager.getInstance().setLayerAttributes(handle, opacity, blendmode);
    }

    public void loadFile(String path) {
        try {
            DebugLog.log("MSG_LOAD_FILE : " + path);
            TombstoneManager.getInstance().setSketchFile(path);
        } catch (Exception e) {
            DebugLog.log("Auto Save Service exec_movelayer Failed");
            e.printStackTrace();
        }
    }

    public void saveAllSkeletons() {
        DebugLog.log("AutosaveClient : exec_save_all_skeleton");
        TombstoneManager.getInstance().prepareAllTombstones();
    }

    public boolean hasMissingLayers() {
        return missingLayers;
    }

    public void clearMissingLayers() {
        missingLayers = false;
    }

    /**
     * Walks layer indices 1 to the native layer count and queues a non-forced save for each index
     * that TombstoneManager reports as unsaved.
     */
    public void checkMissingLayers() {
        int layerNumber = LayerNativeInterface.getLayerCount();

        for (int i = 1; i <= layerNumber; i++) {
            if (!TombstoneManager.getInstance().isLayerSaved(i)) {
                saveLayer(i, false);
                missingLayers = true;
            }
        }
    }

    /**
     * Converts the current layer handle to its index because saveLayerAndResetSteps and the step
     * counter's resetLayerSteps take indices.
     */
    public void saveCurrentLayer() {
        int handle = LayerNativeInterface.getCurrentLayer();
        int index = LayerNativeInterface.getLayerIndex(handle);
        saveLayerAndResetSteps(index);
    }

    public void addLayer(int handle) {
        try {
            TombstoneManager.getInstance().insertLayer(handle);
        } catch (Exception e) {
            DebugLog.log("Auto Save Service exec_addlayer Failed");
            e.printStackTrace();
        }
    }

    public void duplicateLayer(int handle, float opacity, int blendmode) {
        try {
            TombstoneManager.getInstance().insertLayer(handle);
            TombstoneManager.getInstance().setLayerAttributes(handle, opacity, blendmode);
        } catch (Exception e) {
            DebugLog.log("Auto Save Service exec_duplicatelayer Failed");
            e.printStackTrace();
        }
    }

    public void moveLayer(int src, int dst) {
        if (src != dst) {
            try {
                TombstoneManager.getInstance().moveLayer(src, dst);
            } catch (Exception e) {
                DebugLog.log("Auto Save Service exec_movelayer Failed");
                e.printStackTrace();
            }
        }
    }

    public void deleteLayer(int handle) {
        try {
            TombstoneManager.getInstance().removeLayer(handle);
        } catch (Exception e) {
            DebugLog.log("Auto Save Service Exec Failed");
            e.printStackTrace();
        }
    }

    public void discardLayer(int handle) {
        try {
            TombstoneManager.getInstance().deleteLayerAndFile(handle);
        } catch (Exception e) {
            DebugLog.log("Auto Save Service Exec Failed");
            e.printStackTrace();
        }
    }

    /**
     * Only enqueues: the task records the layer number, the current generation and the force flag,
     * and getExecutor restarts the executor if it was stopped.
     */
    public void saveLayer(int handle, boolean force) {
        DebugLog.log("Autosave Messager : Save");
        SaveTask task = new SaveTask(handle);
        task.setGeneration(generation);
        task.setForce(force);
        getExecutor().execute(task);
    }

    /**
     * The step count is reset as soon as the forced save is queued, not when the save finishes.
     */
    public void saveLayerAndResetSteps(int index) {
        try {
            saveLayer(index, true);
            AutoSaveStepCounter.getInstance().resetLayerSteps(index);
        } catch (Exception e) {
            DebugLog.log("Auto Save Service Exec Failed");
            e.printStackTrace();
        }
    }

    public void saveConfig() {
        TombstoneManager.getInstance().writeConfig();
    }

    /**
     * The step count is reset while the old counter still exists. Then, under saveLock, pending
     * tasks are invalidated before clearTombstones deletes every file in the tombstone directory.
     * Finally LayerManager is reset and the counter released, so the next getInstance starts with
     * empty counts.
     */
    public void clearAll() {
        DebugLog.log("Auto Save Clear");
        AutoSaveStepCounter.getInstance().resetCurrentLayerSteps();
        try {
            long start = System.currentTimeMillis();
            synchronized (saveLock) {
                invalidatePendingTasks();
                TombstoneManager.getInstance().clearTombstones();
            }
            long cost = System.currentTimeMillis() - start;
            DebugLog.log("exec_clear cost : " + cost);

            LayerManager.resetInstance();
            AutoSaveStepCounter.releaseInstance();
        } catch (Exception e) {
            DebugLog.log("Auto Save Clear Exec Failed");
            e.printStackTrace();
        }
    }

    /**
     * Like clearAll, but only the config file is deleted: tombstone files and the in-memory maps
     * are kept, and the current layer's steps are not reset first.
     */
    public void clearTemp() {
        try {
            long start = System.currentTimeMillis();
            synchronized (saveLock) {
                invalidatePendingTasks();
                TombstoneManager.getInstance().deleteConfig();
            }
            long cost = System.currentTimeMillis() - start;
            DebugLog.log("exec_temp_clear cost : " + cost);

            LayerManager.resetInstance();
            AutoSaveStepCounter.releaseInstance();
        } catch (Exception e) {
            DebugLog.log("Auto Save Service Exec Failed");
            e.printStackTrace();
        }
    }
}
