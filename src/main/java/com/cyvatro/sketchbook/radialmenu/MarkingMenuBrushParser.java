package com.cyvatro.sketchbook.radialmenu;

import android.graphics.Color;

import com.cyvatro.sketchbook.brush.BrushParams;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads markingmenubrush.xml, as written by MarkingMenuBrushes.serialize, back into the store:
 * each Item's Brush, Color and Other elements go to the slot named by its location.
 */
class MarkingMenuBrushParser extends DefaultHandler {
    final MarkingMenuBrushes owner;
    private MarkingMenuCorner location = null;

    MarkingMenuBrushParser(MarkingMenuBrushes owner) {
        this.owner = owner;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName != null && localName.length() > 0 ? localName : qName;
        if ("Item".equals(tag)) {
            location = owner.parseLocation(attributes.getValue("location"));
        } else if (location == null) {
            return;
        } else if ("Brush".equals(tag)) {
            BrushParams params = new BrushParams();
            params.radiusMax = floatOf(attributes, "radiusmax");
            params.radiusMin = floatOf(attributes, "radiusmin");
            params.radiusRangeMax = floatOf(attributes, "radiusrangemax");
            params.radiusRangeMin = floatOf(attributes, "radiusrangemin");
            params.opacityMin = floatOf(attributes, "opacitymin");
            params.opacityMax = floatOf(attributes, "opacitymax");
            params.opacityRangeMax = floatOf(attributes, "opacityrangemax");
            params.opacityRangeMin = floatOf(attributes, "opacityrangemin");
            params.space = floatOf(attributes, "space");
            params.rotation = (int) floatOf(attributes, "rotation");
            params.jitter = floatOf(attributes, "jitter");
            params.squish = floatOf(attributes, "squish");
            params.noise = floatOf(attributes, "noise");
            params.profile = (int) floatOf(attributes, "profile");
            params.textureType = (int) floatOf(attributes, "texturetype");
            params.rotateToStroke = Boolean.parseBoolean(attributes.getValue("rotatetostroke"));
            params.marker = Boolean.parseBoolean(attributes.getValue("marker"));
            params.smear = Boolean.parseBoolean(attributes.getValue("smear"));
            owner.setBrush(location, params, attributes.getValue("name"));
        } else if ("Color".equals(tag)) {
            owner.setColor(location, Color.argb((int) floatOf(attributes, "alpha"),
                    (int) floatOf(attributes, "red"), (int) floatOf(attributes, "green"),
                    (int) floatOf(attributes, "blue")));
        } else if ("Other".equals(tag)) {
            owner.setGeneral(location, Boolean.valueOf(attributes.getValue("general")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName != null && localName.length() > 0 ? localName : qName;
        if ("Item".equals(tag)) {
            location = null;
        }
    }

    /**
     * A missing attribute reads as 0.
     */
    private static float floatOf(Attributes attributes, String name) {
        String value = attributes.getValue(name);
        return value != null ? Float.parseFloat(value) : 0f;
    }
}
