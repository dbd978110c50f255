package com.cyvatro.sketchbook.widgets;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A browsable location for FileBrowser: it lists the entries of its current directory, moves
 * between directories, opens entries and copies files in. Outcomes go to its listeners.
 */
public abstract class FileSource {
    private final List listeners = new ArrayList();

    public abstract String getDisplayName();

    public abstract void open(FileEntry entry);

    public abstract void copyInto(File file);

    public abstract List listCurrent();

    /**
     * Display name of the current directory, after moving up to one that exists.
     */
    public abstract String findRoot();

    public abstract void setFilter(FileExtensionFilter filter);

    public abstract void changeDirectory(FileEntry entry);

    public abstract void goUp();

    /**
     * Whether the header action with the given id applies to this source.
     */
    public abstract boolean isSelectable(int position);

    public abstract void onSelectionChanged(int position);

    public void addListener(ItemManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ItemManagerListener listener) {
        listeners.remove(listener);
    }

    protected void notifyPathChanged(FileSource source, String path) {
        Object[] copy = listeners.toArray();
        for (int i = 0; i < copy.length; i++) {
            ((ItemManagerListener) copy[i]).onPathChanged(source, path);
        }
    }

    protected void notifyPathChanged(String message, String path) {
        Object[] copy = listeners.toArray();
        for (int i = 0; i < copy.length; i++) {
            ((ItemManagerListener) copy[i]).onPathChanged(message, path);
        }
    }
}
