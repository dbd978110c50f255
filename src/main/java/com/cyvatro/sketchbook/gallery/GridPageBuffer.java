package com.cyvatro.sketchbook.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps thumbnails loaded only around the visible part of the grid: the page before the first
 * visible cell, and two pages from it on. Everything else is released. The work runs in an
 * ItemBatchTask on its own copy of the item list.
 */
class GridPageBuffer {

    List items;
    int batchSize;
    GalleryListener listener;

    private final int pageSize;
    private int firstVisible = -1;
    private ItemBatchTask task = null;

    GridPageBuffer(int pageSize, SketchGridView grid, List items) {
        this.pageSize = pageSize > 0 ? pageSize : 1;
        this.batchSize = Math.max(1, this.pageSize / 4);
        this.listener = grid;
        this.items = new ArrayList(items);
    }

    void onPositionChanged(int first) {
        if (first == firstVisible)
            return;
        firstVisible = first;
        start();
    }

    void setItems(List newItems) {
        cancel();
        items = new ArrayList(newItems);
        int first = Math.max(firstVisible, 0);
        firstVisible = -1;
        onPositionChanged(first);
    }

    void removeItem(int index) {
        cancel();
        List copy = new ArrayList(items);
        if (index >= 0 && index < copy.size()) {
            copy.remove(index);
        }
        items = copy;
        start();
    }

    boolean loadItem(GalleryItem item) {
        if (item.getThumbnail() != null)
            return false;
        item.load();
        return item.getThumbnail() != null;
    }

    void unloadItem(GalleryItem item) {
        item.release();
    }

    private void cancel() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private void start() {
        cancel();
        int size = items.size();
        if (size == 0 || firstVisible < 0)
            return;
        int windowStart = Math.min(firstVisible, size - 1);
        int windowEnd = Math.min(size - 1, windowStart + 2 * pageSize - 1);
        int headStart = Math.max(0, windowStart - pageSize);
        task = new ItemBatchTask(this, headStart, windowStart, windowEnd);
        task.execute();
    }
}
