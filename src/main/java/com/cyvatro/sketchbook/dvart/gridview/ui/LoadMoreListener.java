/*
 * Receives the result of a fetch started by GalleryGridFragment.loadMore. It clears the shared
 * loading flag, stores the result with DvartCache using false as the second argument, and hides
 * the progress indicator. When there are items it resets the stored position to 0, then refreshes
 * the grid before calling DvartCache.finish.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.cyvatro.sketchbook.dvart.api.ResultCallback;
import com.cyvatro.sketchbook.dvart.data.DvartCache;
import com.cyvatro.sketchbook.dvart.data.DvartStore;
import com.cyvatro.sketchbook.dvart.data.DvartUtils;

class LoadMoreListener implements ResultCallback
{
    final GalleryGridFragment fragment;

    LoadMoreListener(GalleryGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(String result)
    {
        // Cleared first so a later fetch can start even if a step below fails.
        DvartUtils.getInstance().setLoading(false);
        DvartCache.store(result, false);
        DvartGallery.getInstance().setProgressBarIndeterminateVisibility(false);
        final int count = DvartUtils.getCount();
        if (count > 0) {
            // update the position
            DvartStore.getInstance().setPosition(0);
        }

        // The adapter is refreshed after storing so it reports the new item count.
        fragment.adapter.notifyDataSetChanged();
        DvartCache.finish();
    }
}
