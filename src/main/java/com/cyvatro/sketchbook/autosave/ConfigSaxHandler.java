/*
 * SAX callback that fills TombstoneManager's package-private fields from the config XML written by
 * writeConfig. Each layer element adds an index-to-file entry, plus a LayerAttributes entry when
 * both opacity and blendmode are present. The Sketch element sets canvas size, sketch file and,
 * when given, the current layer index.
 */
package com.cyvatro.sketchbook.autosave;

import com.cyvatro.debug.DebugLog;

import java.io.File;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ConfigSaxHandler extends DefaultHandler {
    final TombstoneManager owner;

    ConfigSaxHandler(TombstoneManager manager) {
        super();
        owner = manager;
    }

    @Override
    public void startDocument() {
        // Only the tombstone map is replaced per parse; layerAttributes keeps entries for indices
        // the file does not mention.
        owner.tombstones = new HashMap();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
            Attributes attributes) {
        // Matches on localName, which the parser fills because parseConfig enables namespace
        // awareness. A missing or non-numeric index throws NumberFormatException, which aborts the
        // whole parse.
        if (localName.equals("layer")) {
            int index = Integer.parseInt(attributes.getValue("index"));
            String path = attributes.getValue("tombstone");
            File file = new File(path);
            owner.tombstones.put(index, file);

            if (attributes.getValue("opacity") != null && attributes.getValue("blendmode") != null) {
                LayerAttributes attr = new LayerAttributes(owner);
                attr.opacity = Float.parseFloat(attributes.getValue("opacity"));
                attr.blendMode = Integer.parseInt(attributes.getValue("blendmode"));
                attr.tombstone = file;

                owner.layerAttributes.put(index, attr);

                DebugLog.log("Load Config, Find Layer " + index + " Attribute : Opacity "
                        + attr.opacity + " Blend Mode " + attr.blendMode);
            }
        } else if (localName.equals("Sketch")) {
            owner.width = Integer.parseInt(attributes.getValue("width"));
            owner.height = Integer.parseInt(attributes.getValue("height"));
            // currentLayerIdx is optional; without it the manager keeps its previous value.
            String temp = attributes.getValue("currentLayerIdx");
            if (temp != null) {
                owner.currentLayerIndex = Integer.parseInt(temp);
            }
            owner.sketchFile = attributes.getValue("sketchfile");
        }
    }
}
