package com.cyvatro.sketchbook.radialmenu;

import com.cyvatro.sketchbook.brush.BrushParams;

/**
 * What one marking-menu slot holds: a brush name and its params, a stroke colour, and whether the
 * slot is general (drawn with its colour).
 */
class MarkingMenuBrushItem {
    private String name = null;
    private BrushParams params = null;
    private int color = 0xFF000000;
    private boolean general = false;

    MarkingMenuBrushItem(MarkingMenuBrushes owner) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BrushParams getParams() {
        return params;
    }

    public void setParams(BrushParams params) {
        this.params = params;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean getGeneral() {
        return general;
    }

    public void setGeneral(Boolean general) {
        this.general = general != null && general.booleanValue();
    }
}
