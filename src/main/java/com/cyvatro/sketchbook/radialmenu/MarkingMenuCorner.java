package com.cyvatro.sketchbook.radialmenu;

/**
 * Slots of the marking menu: the eight compass positions around the ring (clockwise from north),
 * the ring itself, and the slots at the screen corners and the right edge. The constant names
 * are written to markingmenubrush.xml, so they must not change.
 */
public enum MarkingMenuCorner {
    eNorth,
    eNorthEast,
    eEast,
    eSouthEast,
    eSouth,
    eSouthWest,
    eWest,
    eNorthWest,
    eCenter,
    eTopLeft,
    eTopRight,
    eBottomLeft,
    eBottomRight,
    eMiddleRight
}
