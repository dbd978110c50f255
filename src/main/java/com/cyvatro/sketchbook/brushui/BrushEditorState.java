package com.cyvatro.sketchbook.brushui;

/**
 * Which page the brush panel shows: mode 0 the presets, mode 1 the brush editor.
 */
public class BrushEditorState {
    public int mode = 0;

    public BrushEditorState() {
    }
}
