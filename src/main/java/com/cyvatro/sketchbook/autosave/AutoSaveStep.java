package com.cyvatro.sketchbook.autosave;

/**
 * Told how far a restore has got, in percent.
 */
public interface AutoSaveStep {
    void setProgress(int percent);
}
