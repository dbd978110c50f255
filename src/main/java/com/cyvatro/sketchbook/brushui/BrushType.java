package com.cyvatro.sketchbook.brushui;

/**
 * Edge type of a brush stroke, stored in the brush profile as 0 (soft), 2 (solid) and 4 (hard).
 */
public enum BrushType {
    eSoft,
    eSolid,
    eHard
}
