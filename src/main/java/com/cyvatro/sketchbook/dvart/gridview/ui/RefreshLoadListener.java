/*
 * Receives the result of the fetch started by GalleryGridFragment.refreshGallery. It clears the
 * shared loading flag, stores the result with DvartCache using true as the second argument, and
 * hides the progress indicator. When there are items it resets the stored position to 0, then
 * refreshes the grid and calls DvartCache.finish.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.cyvatro.sketchbook.dvart.api.ResultCallback;
import com.cyvatro.sketchbook.dvart.data.DvartCache;
import com.cyvatro.sketchbook.dvart.data.DvartStore;
import com.cyvatro.sketchbook.dvart.data.DvartUtils;

class RefreshLoadListener implements ResultCallback {
    final GalleryGridFragment fragment;

    RefreshLoadListener(GalleryGridFragment fragment) { this.fragment = fragment; }

    @Override
    public void onDataLoaded(String result)
    {
        DvartUtils.getInstance().setLoading(false);
        // LoadMoreListener passes false here; the rest of the two callbacks is the same.
        DvartCache.store(result, true);
        DvartGallery.getInstance().setProgressBarIndeterminateVisibility(false);
        // With no items the stored position is left as it was.
        if (DvartUtils.getCount() > 0) {
            DvartStore.getInstance().setPosition(0);
        }

        fragment.adapter.notifyDataSetChanged();
        DvartCache.finish();
    }
}
