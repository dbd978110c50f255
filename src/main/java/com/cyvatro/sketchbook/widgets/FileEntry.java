package com.cyvatro.sketchbook.widgets;

/**
 * One row of a FileBrowser listing: a directory or a file of the current FileSource location.
 */
public abstract class FileEntry {

    public abstract String getName();

    public abstract int getIconResId();

    /**
     * Shown in the size column; empty for directories.
     */
    public abstract String getSizeText();

    public abstract boolean isDirectory();

    /**
     * True for an entry that can be opened as content, which only files can.
     */
    public abstract boolean isValid();
}
