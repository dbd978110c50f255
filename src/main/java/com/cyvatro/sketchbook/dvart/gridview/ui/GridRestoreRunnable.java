/*
 * Posted to the grid after the slide activity returns; it scrolls the grid to the position stored
 * in DvartStore so the last viewed cell is shown.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import com.cyvatro.sketchbook.dvart.data.DvartStore;

class GridRestoreRunnable implements Runnable {
    final GalleryGridFragment fragment;

    GridRestoreRunnable( GalleryGridFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gridView.setSelection(DvartStore.getInstance().getPosition());
    }
}
