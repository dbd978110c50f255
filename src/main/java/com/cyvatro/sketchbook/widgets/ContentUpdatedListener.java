package com.cyvatro.sketchbook.widgets;

/**
 * Told when a file has been picked as the FileBrowser's content.
 */
public interface ContentUpdatedListener {

    void onContentUpdated(FileEntry entry);
}
