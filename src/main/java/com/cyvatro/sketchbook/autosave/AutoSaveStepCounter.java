/*
 * Counts drawing steps per layer handle and reports when a layer has gathered enough steps to be
 * saved. countStep and hasUnsavedSteps act on the native current layer, while resetLayerSteps
 * first maps an index to a handle. The lazily created singleton can be dropped with
 * releaseInstance, which discards all counts.
 */
package com.cyvatro.sketchbook.autosave;

import android.util.SparseIntArray;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;

public class AutoSaveStepCounter {
    private static AutoSaveStepCounter instance = null;
    private int stepThreshold = 10;
    /**
     * Keyed by layer handle; SparseIntArray.get returns 0 for an unknown handle, so new layers
     * start at zero.
     */
    private SparseIntArray stepCounts = new SparseIntArray();

    public static AutoSaveStepCounter getInstance() {
        if (instance == null) {
            instance = new AutoSaveStepCounter();
        }
        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }

    public void resetCurrentLayerSteps() {
        DebugLog.log("Auto Save Steps Reset");
        int layerHandle = LayerNativeInterface.getCurrentLayer();
        stepCounts.put(layerHandle, 0);
    }

    public void resetLayerSteps(int layerIndex) {
        DebugLog.log("Auto Save Steps Reset");
        int layerHandle = LayerNativeInterface.getLayerHandle(layerIndex);
        stepCounts.put(layerHandle, 0);
    }

    public boolean hasUnsavedSteps() {
        int layerHandle = LayerNativeInterface.getCurrentLayer();
        int counts = stepCounts.get(layerHandle);
        if (counts > 0) return true;
        else return false;
    }

    /**
     * Returns true on the call that reaches the threshold and stores 0 instead of the count; with
     * 9 stored, the next call logs 10, resets to 0 and returns true. Every other call stores the
     * incremented count and returns false.
     */
    public boolean countStep() {
        boolean action = false;
        int layerHandle = LayerNativeInterface.getCurrentLayer();
        int counts = stepCounts.get(layerHandle);
        counts++;
        DebugLog.log("Auto Save Steps : " + counts);
        if (counts >= stepThreshold) {
            DebugLog.log("Auto Save Steps Reset");
            stepCounts.put(layerHandle, 0);
            action = true;
        } else {
            stepCounts.put(layerHandle, counts);
        }

        return action;
    }
}
