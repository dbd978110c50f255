package com.cyvatro.sketchbook.brushpalette;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the default palette, a list of {@code <Brush name="..."/>} elements, into the store in
 * document order.
 */
class DefaultBrushesHandler extends DefaultHandler {
    final BrushPaletteStore store;

    DefaultBrushesHandler(BrushPaletteStore store) {
        this.store = store;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName != null && localName.length() > 0 ? localName : qName;
        if ("Brush".equals(tag)) {
            String name = attributes.getValue("name");
            if (name != null && name.length() > 0) {
                store.brushes.add(name);
            }
        }
    }
}
