package com.cyvatro.sketchbook.layereditor;

import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

/**
 * LayerManager is a SingleTon Class which holds the core layer operation functionality of Sketchbook Layer System
 */
public class LayerManager {

    /**
     * Created lazily on first use. After resetInstance() the next call builds a new manager, which
     * initialises the native side again and starts with no listeners.
     */
    private static LayerManager instance = null;
    private int layerCount;
    private Layer currentLayer;

    /**
     * Layers found by syncLayers are appended at the end, so position in this list follows the
     * order of discovery.
     */
    private Vector layers;


    private ArrayList layerChangeListeners = null;
    private ArrayList layerSelectListeners = null;

    /**
     * Obtain an instance of the LayerManager, the constructor is set to private. This is the suggested method to
     * obtain layer manager. If the instance is undefined, it will also create a new one for you.
     *
     * @return An instance of the layer manager.
     */
    public static LayerManager getInstance() {
        if (instance == null) {
            instance = new LayerManager();
        }
        return instance;

    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Private constructor to ensure that only one instance of LayerManager can exist
     */
    private LayerManager() {
        layerChangeListeners = new ArrayList();
        layerSelectListeners = new ArrayList();
        layers = new Vector();
        LayerNativeInterface.initialize();
        layerCount = 0;
    }

    /**
     * 重置图层管理器
     * 该方法会重新初始化图层管理器，并将所有图层清除。
     */
    public void reset() {
        // With the list cleared and the count at zero, syncLayers treats every native layer as new
        // and makes new Layer objects for them.
        LayerNativeInterface.initialize();
        layers.clear();
        layerCount = 0;
        // look up the layers again in the native layer
        syncLayers();
    }

    /**
     * 同步图层信息
     * 该方法会同步本地图层信息与原生图层信息，并在图层信息发生变化时通知相关监听器。
     */
    public void syncLayers() {
        int numLayers = LayerNativeInterface.getLayerCount();
        // true marks a layer that still exists natively. Sized by the old count, which must equal
        // layers.size() on entry.
        boolean stillExists[] = new boolean[layerCount];

        for (int i = 0; i < layerCount; i++) {
            stillExists[i] = false;
        }

        int currentHandle = LayerNativeInterface.getCurrentLayer();
        Log.d("Layer Editor", String.format("Current layer : %d", currentHandle));

        int size = layers.size();

        // iterate over all layers and check to see if they have been all created

        int i = 0;
        boolean bFound = true;
        boolean bNeedsRefresh = false;

        for (; i < numLayers; i++) {
            bFound = false;
            // Native layer indices start at 1.
            int layerHandle = LayerNativeInterface.getLayerHandle(i + 1);
            Log.d("Layer Editor", String.format("Layer Index & Count & Handle : %d, %d, %d", i + 1, numLayers, layerHandle));
            for (int j = 0; j < size; j++) {
                if (((Layer) layers.get(j)).getLayerHandle() == layerHandle) {
                    bFound = true;
                    stillExists[j] = true; // mark that this was preserved
                    if (layerHandle == currentHandle) {

                        // current layer has changed
                        if (layerHandle != currentLayer.getLayerHandle()) {
                            currentLayer = (Layer) layers.get(j);
                            bNeedsRefresh = true;
                        }
                    }
                    break;
                }
            }

            // A handle with no Layer yet gets a new one at the end of the list, past every index
            // the deletion pass looks at.
            if (bFound == false) {
                // need to allocate
                Log.d("Layer Editor", "Add Layer");
                Layer newLayer = new Layer(layerHandle);
                layers.add(newLayer);
                bNeedsRefresh = true;
                if (layerHandle == currentHandle) {
                    currentLayer = newLayer;
                }
            }
        }

        // see if any layers need to be deleted

        for (i = layerCount - 1; i >= 0; i--) {
            // Walking from the old count down to 0 removes stale layers without shifting indices
            // not yet visited. Appended layers sit above this range and are kept.
            if (stillExists[i] == false) {
                ((Layer) layers.get(i)).onRelease();
                layers.remove(i);
                bNeedsRefresh = true;
            }
        }

        // now update the layer count

        layerCount = numLayers;

        // Listeners hear only of an addition, a removal or a change of current layer.
        if (bNeedsRefresh) {
            notifyLayerChanged();
        }
    }

    /********************************************************************************
     * Helper Functions
     ********************************************************************************/

    public int getLayerCount() {
        return layerCount;
    }

    public Layer getCurrentLayer() {
        return currentLayer;
    }

    /**
     * Only the Java side is updated. Select listeners are notified even when the same layer is set
     * again.
     */
    public void setCurrentLayer(Layer layer) {
        currentLayer = layer;
        notifyCurrentLayerChanged();
    }

    /**
     * Returns null and logs when the index is past the end. Only the upper bound is checked.
     */
    public Layer getLayerAt(int index) {
        Layer layer = null;
        if (layers.size() > index) {
            layer = (Layer) layers.elementAt(index);
        } else {
            Log.d("Layer Editor", String.format("Got the wrong layer, size %d, index %d", layers.size(), index));
        }
        return layer;
    }

    public void addLayerChangeListener(LayerChangeListener listener) {
        layerChangeListeners.add(listener);
    }

    public void addLayerSelectListener(LayerSelectListener listener) {
        layerSelectListeners.add(listener);
    }

    /**
     * Listeners are called in the order they were added and stay registered for the life of this
     * instance.
     */
    private void notifyLayerChanged() {
        if (!layerChangeListeners.isEmpty()) {
            for (int i = 0; i < layerChangeListeners.size(); i++) {
                ((LayerChangeListener) layerChangeListeners.get(i)).onLayersChanged(this);
            }
        }
    }

    private void notifyCurrentLayerChanged() {
        if (!layerSelectListeners.isEmpty()) {
            for (int i = 0; i < layerSelectListeners.size(); i++) {
                ((LayerSelectListener) layerSelectListeners.get(i)).onCurrentLayerChanged(currentLayer);
            }
        }
    }
}
