package com.cyvatro.sketchbook.dvart.gridview.ui;

import android.widget.AbsListView;

/**
 * The grid's scroll listener: loads the next page when the last cell comes into view, and pauses
 * image loading while the grid is flung.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final GalleryGridFragment fragment;

    LoadMoreScrollListener( GalleryGridFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.imageLoader.setPauseWork(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // loadMore(true) does nothing when the feed has no more works or a load is running.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            fragment.loadMore(true);
        }
    }
}
