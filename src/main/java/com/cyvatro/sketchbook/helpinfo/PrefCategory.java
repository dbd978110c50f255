package com.cyvatro.sketchbook.helpinfo;

/**
 * The group a stored preference belongs to.
 */
public enum PrefCategory {
    eGeneral,
    eOther
}
