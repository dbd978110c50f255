package com.cyvatro.sketchbook.widgets;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles clicks in the list view and forwards selection events to the
 * source as appropriate.
 *
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {

    final FileBrowser browser;

    FileItemClickListener(FileBrowser inBrowser) {
        browser = inBrowser;
    }

    /**
     * The listener is notified before any selection or directory change.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry entry = (FileEntry) parent.getItemAtPosition(position);

        // Notify the listener if one is set, then either select the entry
        // or change the source into it and refresh.
        if (browser.listener != null) {
            browser.listener.onFileSelected(entry);
        }
        // Files are marked as the selected row, redrawn and reported as the browser's content.
        // Directories clear the selection, are passed to changeDirectory, and the browser
        // refreshes.
        if (!entry.isDirectory()) {
            browser.selectedPosition = position;
            browser.adapter.notifyDataSetChanged();
            browser.notifyContentUpdated(entry);
        } else {
            browser.selectedPosition = -1;
            browser.source.changeDirectory(entry);
            browser.refresh();
        }
    }
}
