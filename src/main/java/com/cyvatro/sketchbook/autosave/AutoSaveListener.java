/*
 * Empty marker type that TombstoneManager.setListener accepts and stores.
 */
package com.cyvatro.sketchbook.autosave;

public interface AutoSaveListener {
}
