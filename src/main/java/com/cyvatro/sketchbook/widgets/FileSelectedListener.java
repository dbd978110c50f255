package com.cyvatro.sketchbook.widgets;

/**
 * Told about every entry tapped in a FileBrowser, before the browser acts on it.
 */
public interface FileSelectedListener {

    void onFileSelected(FileEntry entry);
}
