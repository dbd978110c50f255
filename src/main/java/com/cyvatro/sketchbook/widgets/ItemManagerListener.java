package com.cyvatro.sketchbook.widgets;

/**
 * Told how a FileSource operation (open, copy) ended.
 */
public interface ItemManagerListener {

    /**
     * The operation succeeded; path is the file it produced or opened.
     */
    void onPathChanged(FileSource source, String path);

    /**
     * The operation failed. message says why, or is null when the copy itself failed.
     */
    void onPathChanged(String message, String path);
}
