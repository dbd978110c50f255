package com.cyvatro.sketchbook.universal.canvas.tools;

/**
 * Name of the symmetry group: the toolbar item and the state notifications of the two symmetry
 * axes (XSymmetryTool, YSymmetryTool) are keyed by it.
 */
public class SymmetryTool {

    public static String toolName = "Symmetry";
}
