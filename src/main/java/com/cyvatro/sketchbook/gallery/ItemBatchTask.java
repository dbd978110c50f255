/*
 * Background pass over owner.items that unloads items outside the range to keep, then loads the
 * window, then the head range between headEnd and windowStart. Loads are counted and reported in
 * batches of owner.batchSize: onProgressUpdate forwards each batch to listener.onItemsLoaded on
 * the UI thread, and the remainder goes to onLoadFinished. The whole pass holds the lock on
 * GalleryItem.class; on cancellation it returns null, and AsyncTask then skips onPostExecute.
 */
package com.cyvatro.sketchbook.gallery;

import android.os.AsyncTask;

import java.util.List;

class ItemBatchTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * windowStart and windowEnd bound an inclusive index range; headEnd is an exclusive end
     * counted from 0.
     */
    private int windowStart;
    private int windowEnd;
    private int headEnd;
    final GridPageBuffer owner;

    ItemBatchTask(GridPageBuffer c, int he, int ws, int we) {
        owner = c;
        headEnd = he;
        windowStart = ws;
        windowEnd = we;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        synchronized (GalleryItem.class) {
            List container = owner.items;

            // With headEnd 2, windowStart 5, windowEnd 7 and ten items, this unloads 0 and 1 and
            // the next loop unloads 8 and 9.
            for (int i = 0; i < headEnd; ++i) {
                if (isCancelled()) return null;
                owner.unloadItem((GalleryItem) container.get(i));
            }

            for (int i = windowEnd + 1; i < container.size(); ++i) {
                if (isCancelled()) return null;
                owner.unloadItem((GalleryItem) container.get(i));
            }

            // Count of loaded items not yet reported through publishProgress
            int newVis = 0;
            // The window loads first (5, 6, 7 in that example), and only then the gap 2, 3, 4 left
            // after the head.
            for (int i = windowStart; i <= windowEnd; ++i) {
                if (isCancelled()) return null;
                // Only loads that return true count toward a batch.
                if (owner.loadItem((GalleryItem) container.get(i))) {
                    ++newVis;
                }

                // With batchSize 4 and six successful loads, one batch of 4 is published and 2 are
                // returned at the end.
                if (newVis == owner.batchSize) {
                    publishProgress(newVis);
                    newVis = 0;
                }
            }

            for (int i = headEnd; i < windowStart; ++i) {
                if (isCancelled()) return null;
                if (owner.loadItem((GalleryItem) container.get(i))) {
                    ++newVis;
                }

                if (newVis == owner.batchSize) {
                    publishProgress(newVis);
                    newVis = 0;
                }
            }

            // The leftover count, below batchSize and possibly 0.
            return newVis;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The listener is read on each update, so it may be absent or replaced while the task
        // runs.
        if (owner.listener != null) {
            for (int count : values) {
                owner.listener.onItemsLoaded(count);
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (owner.listener != null) {
            owner.listener.onLoadFinished(result);
        }
    }
}
