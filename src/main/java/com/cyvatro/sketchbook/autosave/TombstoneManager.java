/*
 * Keeps an on-disk copy of each layer's pixels, a tombstone file, in one directory. Two maps keyed
 * by 1-based layer index track it, one to the file and one to opacity and blend mode. Layer
 * inserts, removals and moves rebuild both maps with shifted keys and then rewrite an XML config
 * describing them; restoreSketch parses that config and rebuilds the layers natively. File writes
 * go through name_wip, then name_new, then the final name, and recoverConfigFiles promotes a
 * leftover _new file when the final one is missing. While restoring is set, clearTombstones and
 * deleteConfig do nothing.
 */
package com.cyvatro.sketchbook.autosave;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.BrushTool;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.nativeinterface.PaintCoreImage;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class TombstoneManager {
    private static TombstoneManager instance = new TombstoneManager();

    /**
     * Set through setBuffer; saveLayerTombstone reads layer pixels into it, so it has to be set
     * before any save runs.
     */
    private ByteBuffer buffer; // for SAVE

    private AutoSaveListener listener = null;

    /**
     * Resolved once when the class loads; the config and every tombstone file live directly in
     * this directory.
     */
    private String directory = StorageUtility.getTombstonePath(SketchBook.getInstance());

    String sketchFile = null;

    int width;
    int height;
    int currentLayerIndex = 0;

    /**
     * Raw maps from layer index (Integer) to tombstone File and to LayerAttributes. They are
     * package-private so ConfigSaxHandler can fill them, and are replaced wholesale by the
     * index-shifting operations.
     */
    HashMap tombstones = new HashMap();
    HashMap layerAttributes = new HashMap();

    private boolean restoring = false;// for CLEAR

    /**
     * Cache set by areAllLayersSaved; once true, isLayerSaved reports every index as saved until
     * clearTombstones resets it.
     */
    private boolean allLayersSaved = false;

    private TombstoneManager() {
    }

    public static TombstoneManager getInstance() {
        return instance;
    }

    /**
     * Returns false only when neither config nor config_new exists. Otherwise it promotes
     * config_new if needed, parses the config and, for each tombstone whose final file is missing,
     * renames its _new file into place. A parse failure still returns true.
     */
    public boolean recoverConfigFiles() {
        String configPath = directory + "/config";
        File config = new File(configPath);
        File temp = null;
        File tomb = null;

        if (!config.exists()) {
            temp = new File(configPath + "_new");
            if (temp.exists() && temp.isFile()) {
                temp.renameTo(config);
            } else {
                return false;
            }
        }

        parseConfig();

        Iterator iter = tombstones.keySet().iterator();
        if (iter.hasNext()) {
            do {
                int index = (Integer) iter.next();
                tomb = (File) tombstones.get(index);
                if (!tomb.exists()) {
                    temp = new File(tomb.getAbsolutePath() + "_new");
                    if (temp.exists() && temp.isFile()) {
                        temp.renameTo(tomb);
                    }
                }
            } while (iter.hasNext());
        }

        return true;
    }

    public void setBuffer(ByteBuffer temp) {
        buffer = temp;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * clearTombstones nulls sketchFile, so the new path has to be assigned after it.
     */
    public void setSketchFile(String file) {
        clearTombstones();
        this.sketchFile = file;
    }

    public void setListener(AutoSaveListener listener) {
        this.listener = listener;
    }

    /**
     * Deletes every file in the directory, config included, then resets both maps, sketchFile and
     * the saved cache. A missing directory leaves the in-memory state untouched.
     */
    public void clearTombstones() {
        if (restoring) {
            return;
        }
        File dir = new File(directory);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; ++i) {
            files[i].delete();
        }

        sketchFile = null;
        tombstones.clear();
        layerAttributes.clear();
        allLayersSaved = false;
    }

    public void deleteConfig() {
        /* for CLEAR */
        if (restoring) {
            return;
        }
        File config = new File(directory + "/config");
        if (config.exists()) {
            config.delete();
        }
    }

    /**
     * The finally block clears restoring even when parsing or native calls throw. The canvas is
     * recreated only if its size differs from the config. Layers are then rebuilt, and the saved
     * current index is selected only if it lies in 1..layer count, so 0 or an index above the
     * count is ignored.
     */
    public void restoreSketch(Context context, AutoSaveStep task) {

        try {
            restoring = true;

            parseConfig();

            if (width != CanvasManager.getInstance().getCanvasWidth()
                    || height != CanvasManager.getInstance().getCanvasHeight()) {
                CanvasManager.getInstance().newSketchDefault(width, height);
            }

            recoverLayers(task);

            /* Restore Current Layer */
            int layerCount = LayerNativeInterface.getLayerCount();
            if (1 <= currentLayerIndex && currentLayerIndex <= layerCount) {
                LayerNativeInterface.selectLayer(LayerNativeInterface
                        .getLayerHandle(currentLayerIndex));
            }
        } finally {
            restoring = false;
        }

    }

    /**
     * Discards both maps; then, for each layer 1..count, it registers a fresh empty UUID file
     * through getTombstoneFile and records the native opacity and blend mode. The new files have
     * length 0, so isLayerSaved reports each layer unsaved until a save writes it, unless the
     * allLayersSaved cache is already set.
     */
    public void prepareAllTombstones() {
        tombstones.clear();
        layerAttributes.clear();
        int layerCount = LayerNativeInterface.getLayerCount();
        for (int i = 1; i <= layerCount; ++i) {
            File temp = getTombstoneFile(i);
            LayerAttributes attr = new LayerAttributes(this);
            int layerHandle = LayerNativeInterface.getLayerHandle(i);
            attr.opacity = LayerNativeInterface.getLayerOpacity(layerHandle);
            attr.blendMode = LayerNativeInterface.getLayerBlendMode(layerHandle);
            layerAttributes.put(i, attr);
        }
    }

    /**
     * Checks from the top layer down and stops at the first unsaved one. Only a true result is
     * cached, so a false answer is recomputed on the next call.
     */
    public boolean areAllLayersSaved() {
        if (!allLayersSaved) {
            boolean temp = true;
            int layerCount = LayerNativeInterface.getLayerCount();

            for (int i = layerCount; i >= 1; --i) {
                if (!isLayerSaved(i)) {
                    temp = false;
                    break;
                }
            }

            allLayersSaved = temp;
        }
        return allLayersSaved;
    }

    /**
     * An index with no map entry counts as saved. An entry counts only if its file has bytes, and
     * File.length is 0 for a missing file as well.
     */
    public boolean isLayerSaved(int layerIndex) {
        if (allLayersSaved) {
            return allLayersSaved;
        }

        if (tombstones.containsKey(layerIndex)) {
            File tomb = (File) tombstones.get(layerIndex);
            if (tomb.length() > 0) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Without force, a tombstone that already holds data is left alone.
     */
    public void saveLayerTombstone(int index, boolean force) {
        try {
            File tomb = getTombstoneFile(index);
            if (!force && tomb.length() > 0) {
                return;
            }

            File temp = new File(tomb.getAbsolutePath() + "_wip");
            if (!temp.exists() || temp.isFile()) {
                temp.createNewFile();
            }

            // Polls every millisecond while a stroke is being drawn; after 60 seconds it clears
            // BrushTool.drawing itself so the loop ends. An interrupt restores the interrupt flag
            // and returns before writing, which also skips the forced config write below.
            long start = System.currentTimeMillis();

            /* wait while a brush stroke is in progress, giving up after a minute */
            while (BrushTool.drawing) {
                try {
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 60000) {
                        BrushTool.drawing = false;
                    }
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            // clear() resets position and limit so the pixel read starts at the beginning of the
            // reused buffer.
            buffer.clear();
            PaintCoreImage.readLayerPixels(index, buffer);

            AutoSaveNativeInterface.writeTombstone(index, temp.getAbsolutePath(), buffer);

            // The complete file is written as _wip and renamed to _new, and only then replaces the
            // old tombstone. A crash therefore leaves either the old file or, once that is
            // deleted, a _new file that recoverConfigFiles can promote.
            File newf = new File(tomb.getAbsolutePath() + "_new");
            if (newf.exists() && newf.isFile()) {
                newf.delete();
            }
            temp.renameTo(newf);

            if (tomb.exists() && tomb.isFile()) {
                tomb.delete();
            }
            newf.renameTo(tomb);
        } catch (IOException e) {
            DebugLog.log("Restore Tombstone Failed");
            e.printStackTrace();
        }

        // Also runs after an IOException. A forced save makes sure the layer has an attributes
        // entry, so writeConfig records opacity and blend mode for it.
        if (force) {
            ensureLayerAttributes(index);
            writeConfig();
        }
    }

    /**
     * Creates a default entry when the index has none.
     */
    public void setLayerAttributes(int index, float opacity, int blendmode) {
        LayerAttributes attributes = getLayerAttributes(index);
        attributes.opacity = opacity;
        attributes.blendMode = blendmode;
    }

    /* ============ Tombstone Operation ============ */

    public void insertLayer(int index) {
        // create a new map to adjust the index
        DebugLog.log("Auto Save Tombstone Add : " + index);
        // Keys below index keep their position and keys at or above it move up by one; the new
        // layer gets a fresh empty file and default attributes. For example, keys 1, 2, 3 with an
        // insert at 2 become 1, 3, 4 plus the new 2.
        HashMap map = new HashMap();
        HashMap layerAttrs = new HashMap();

        Set keySet = tombstones.keySet();
        List idxList = new ArrayList(keySet);
        Collections.sort(idxList);
        for (Integer position : (List<Integer>) idxList) {
            if (position.intValue() < index) {
                map.put(position, tombstones.get(position));
                layerAttrs.put(position, layerAttributes.get(position));
            } else if (position.intValue() >= index) {
                map.put(position + 1, tombstones.get(position));
                layerAttrs.put(position + 1, layerAttributes.get(position));
            }
        }

        File file = createTombstoneFile();
        map.put(index, file);

        LayerAttributes attributes = new LayerAttributes(this);
        layerAttrs.put(index, attributes);

        tombstones = map;
        layerAttributes = layerAttrs;

        writeConfig();
    }

    public void removeLayer(int index) {
        // create a new map to adjust the index
        File file = getTombstoneFile(index);

        // The file was fetched first, creating one if absent, because this rebuild drops its
        // entry. Keys above index shift down, so removing 2 from 1..4 maps old 3 and 4 to 2 and 3.
        HashMap map = new HashMap();
        HashMap layerAttrs = new HashMap();
        Set keySet = tombstones.keySet();
        List idxList = new ArrayList(keySet);
        Collections.sort(idxList);
        for (Integer position : (List<Integer>) idxList) {
            if (position.intValue() < index) {
                map.put(position, tombstones.get(position));
                layerAttrs.put(position, layerAttributes.get(position));
            } else if (position.intValue() > index) {
                map.put(position - 1, tombstones.get(position));
                layerAttrs.put(position - 1, layerAttributes.get(position));
            }
        }

        tombstones = map;
        layerAttributes = layerAttrs;

        // The config is rewritten before the file is deleted, so at no point does a written config
        // name a file that is already gone.
        writeConfig();

        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Forces a save of the layer at index - 1, which also rewrites the config, then removes the
     * entry at index along with its file.
     */
    public void deleteLayerAndFile(int index) {
        saveLayerTombstone(index - 1, true);
        removeLayer(index);
    }

    /**
     * Moving down (src > dst) shifts keys in [dst, src) up by one, so src 4, dst 2 maps 2 to 3, 3
     * to 4 and 4 to 2. Moving up (src < dst) shifts keys in (src, dst] down, so src 1, dst 3 maps
     * 2 to 1, 3 to 2 and 1 to 3. Other keys stay put, and the config is rewritten in every case.
     */
    public void moveLayer(int src, int dst) {
        DebugLog.log("Auto Save Tombstone Move : " + src + "," + dst);
        if (src > dst) {

            Iterator iter = tombstones.keySet().iterator();
            if (iter.hasNext()) {

                HashMap map = new HashMap();
                HashMap layerAttrs = new HashMap();

                do {
                    int index = (Integer) iter.next();

                    int newIndex = index;

                    if (index >= dst && index < src) {
                        newIndex++;
                    } else if (index == src) {
                        newIndex = dst;
                    }

                    DebugLog.log("Pre Index " + index + " => Post Index " + newIndex);

                    map.put(newIndex, tombstones.get(index));
                    layerAttrs.put(newIndex, layerAttributes.get(index));

                } while (iter.hasNext());

                tombstones = map;
                layerAttributes = layerAttrs;
            }

        } else if (src < dst) {

            Iterator iter = tombstones.keySet().iterator();
            if (iter.hasNext()) {

                HashMap map = new HashMap();
                HashMap layerAttrs = new HashMap();

                do {
                    int index = (Integer) iter.next();

                    int newIndex = index;

                    if (index > src && index <= dst) {
                        newIndex--;
                    } else if (index == src) {
                        newIndex = dst;
                    }

                    DebugLog.log("Pre Index " + index + " => Post Index " + newIndex);

                    map.put(newIndex, tombstones.get(index));
                    layerAttrs.put(newIndex, layerAttributes.get(index));

                } while (iter.hasNext());

                tombstones = map;
                layerAttributes = layerAttrs;
            }
        }

        writeConfig();
    }

    /* ============ Private Method ============ */

    private File getTombstoneFile(int index) {
        // Lazily creates and registers an empty file for an unknown index, so callers always get a
        // mapped file.
        File temp = null;
        if (tombstones.containsKey(index)) {
            temp = (File) tombstones.get(index);
        } else {
            temp = createTombstoneFile();
            DebugLog.log("Auto Save File Path : " + index + directory + "/" + temp.getName()
                    + ".tombstone");
            tombstones.put(index, temp);
        }

        return temp;
    }

    /**
     * Random UUID names keep files distinct across inserts. If createNewFile fails, the File is
     * still returned and, having length 0, reads as unsaved.
     */
    private File createTombstoneFile() {
        File temp = null;
        String fileName = UUID.randomUUID().toString();
        temp = new File(directory + "/" + fileName + ".tombstone");
        try {
            temp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    private LayerAttributes getLayerAttributes(int index) {
        LayerAttributes attr = null;
        if (layerAttributes.containsKey(index)) {
            attr = (LayerAttributes) layerAttributes.get(index);
        } else {
            attr = new LayerAttributes(this);
            layerAttributes.put(index, attr);
        }
        return attr;
    }

    /**
     * Unlike getLayerAttributes it returns nothing; it only adds a default entry if one is
     * missing.
     */
    private void ensureLayerAttributes(int index) {
        LayerAttributes attr = null;
        if (!layerAttributes.containsKey(index)) {
            attr = new LayerAttributes(this);
            layerAttributes.put(index, attr);
        }
    }

    /**
     * Serializes the maps to XML in memory, then writes it through config_wip and config_new
     * before replacing config. A crash between deleting config and the last rename leaves
     * config_new for recoverConfigFiles. layernumber is the tombstone map size, not the native
     * layer count, and currentLayerIndex is first refreshed from the native current layer.
     */
    public void writeConfig() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        int layerNumber = tombstones.size();
        currentLayerIndex = LayerNativeInterface
                .getLayerIndex(LayerNativeInterface.getCurrentLayer());

        try {
            /* Writes the config file */
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "Sketch");
            if (sketchFile != null) {
                serializer.attribute("", "sketchfile", sketchFile);
            }
            serializer.attribute("", "layernumber", String.valueOf(layerNumber));
            serializer.attribute("", "currentLayerIdx", String.valueOf(currentLayerIndex));
            serializer.attribute("", "width", String.valueOf(width));
            serializer.attribute("", "height", String.valueOf(height));

            Iterator iter = tombstones.keySet().iterator();
            if (iter.hasNext()) {
                do {
                    int index = (Integer) iter.next();
                    String path = ((File) tombstones.get(index)).getAbsolutePath();
                    serializer.startTag("", "layer");
                    serializer.attribute("", "index", String.valueOf(index));
                    serializer.attribute("", "tombstone", path);

                    // opacity and blendmode are written together or not at all, matching
                    // ConfigSaxHandler, which needs both to build an attributes entry.
                    if (layerAttributes.containsKey(index)) {
                        LayerAttributes attr = (LayerAttributes) layerAttributes.get(index);
                        serializer.attribute("", "opacity", String.valueOf(attr.opacity));
                        serializer.attribute("", "blendmode", String.valueOf(attr.blendMode));
                    }

                    serializer.endTag("", "layer");
                } while (iter.hasNext());
            } else {
                DebugLog.log("No tombstone Restored");
            }

            serializer.endTag("", "Sketch");

            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After a serializer failure, whatever text the writer holds is still logged and written
        // to disk below.
        DebugLog.log(writer.toString());

        String configPath = directory + "/config";
        File tempConfig = new File(configPath + "_wip");
        File config = new File(configPath);

        if (tempConfig.exists() && tempConfig.isFile()) {
            tempConfig.delete();
        }

        try {
            tempConfig.createNewFile();

            FileOutputStream os = new FileOutputStream(tempConfig);
            try {
                OutputStreamWriter osw = new OutputStreamWriter(os);
                osw.write(writer.toString());
                osw.flush();
                osw.close();

                os.flush();
            } finally {
                os.close();
            }

            File temp = new File(configPath + "_new");
            if (temp.exists() && temp.isFile()) {
                temp.delete();
            }
            tempConfig.renameTo(temp);

            if (config.exists() && config.isFile()) {
                config.delete();
            }
            temp.renameTo(config);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing config leaves the fields untouched. Parse errors are printed, and the maps then
     * hold whatever the handler set before the failure.
     */
    private void parseConfig() {
        File file = new File(directory + "/config");
        FileInputStream stream = null;

        if (file.exists()) {
            try {
                stream = new FileInputStream(file);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                SAXParser parser = factory.newSAXParser();
                ConfigSaxHandler handler = new ConfigSaxHandler(this);
                parser.parse(stream, handler);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds one native layer per tombstone in ascending index order, using an empty layer for a
     * missing or empty file. A missing attributes entry stops recovery for all remaining layers
     * and skips the canvas refresh.
     */
    private void recoverLayers(AutoSaveStep task) {
        Set keySet = tombstones.keySet();
        Iterator iter = keySet.iterator();
        LinkedList idxList = new LinkedList();

        /* get a ascend order of restored layer index */
        if (iter.hasNext()) {
            do {
                int index = (Integer) iter.next();

                boolean inserted = false;

                // Insertion sort: scan from the end and insert after the first smaller value,
                // otherwise at the front; keys 3, 1, 2 give [3], then [1, 3], then [1, 2, 3].
                for (int idx = idxList.size() - 1; idx >= 0; --idx) {
                    if ((Integer) idxList.get(idx) < index) {
                        idxList.add(idx + 1, index);
                        inserted = true;
                        break;
                    }
                }

                if (!inserted) {
                    idxList.add(0, index);
                }

            } while (iter.hasNext());
        }

        /* add layer in ascend order */
        DebugLog.log("Recover Layers : " + idxList.size() + " Exist Layers : " + keySet.size());
        for (int i = 0; i < idxList.size(); ++i) {
            final int idx = (Integer) idxList.get(i);

            LayerAttributes attr = (LayerAttributes) layerAttributes.get(idx);
            File tombstone = (File) tombstones.get((Integer) idxList.get(i));
            String path = tombstone.getAbsolutePath();
            if (path == null) {
                DebugLog.log("Recover Layers: path is null ");
            }
            if (attr == null) {
                DebugLog.log("Recover Layers: Attr is null ");
            }

            if (path == null || attr == null) {
                return;
            }
            /* an empty or missing tombstone is replaced by an empty layer */
            File file = new File(path);
            // File.length is 0 for a file that does not exist, so both cases take the empty-layer
            // branch.
            long filesize = file.length();
            if (!file.exists() || filesize <= 0) {
                Log.e("Sketchbook", "empty tombstone: recover failed, use emptylayer");
                LayerNativeInterface.AddEmptyLayer();
            } else {
                AutoSaveNativeInterface.readTombstone(idx, path, width, height);
            }

            int currentLayerHandle = LayerNativeInterface.getCurrentLayer();

            // Progress has 1 + 3n steps for n layers, and each layer reports three of them; n = 2
            // gives 14, 28, 42, 57, 71, 85, so 100 is not reached here.
            task.setProgress((int) (100.0 * (1 + i * 3) / (1 + idxList.size() * 3)));

            int newLayerHandle = LayerNativeInterface.getLayerHandle(idx);

            // Opacity is set only when it differs from the restored value; with Float.MIN_VALUE as
            // tolerance, any real difference counts.
            if (Math.abs(LayerNativeInterface.getLayerOpacity(newLayerHandle) - attr.opacity) > Float.MIN_VALUE) {
                DebugLog.log("Recover Layer  Attributes : index " + idx + " handle "
                        + newLayerHandle);
                LayerNativeInterface.setLayerOpacity(newLayerHandle, attr.opacity);
            }

            task.setProgress((int) (100.0 * (2 + i * 3) / (1 + idxList.size() * 3)));

            if (LayerNativeInterface.getLayerBlendMode(newLayerHandle) != attr.blendMode) {
                DebugLog.log("Layer  Attributes : Opacity " + attr.opacity + " Blend Mode "
                        + attr.blendMode);
                LayerNativeInterface.setLayerBlendMode(newLayerHandle, attr.blendMode);
            }

            task.setProgress((int) (100.0 * (3 + i * 3) / (1 + idxList.size() * 3)));

        }

        // refresh canvas
        if (ViewCanvas.useRedrawTimer) {
            CanvasManager.getInstance().refreshCanvas(true);
        }
    }
}
