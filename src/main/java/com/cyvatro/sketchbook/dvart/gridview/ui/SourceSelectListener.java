/*
 * Handles a navigator bar selection by switching DvartUtils to the matching source. It then either
 * fetches that source if it has no items or redraws the grid with what it already holds. Finally
 * it posts a scroll to the stored position.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.cyvatro.sketchbook.widgets.NavigatorBarListener;

class SourceSelectListener implements NavigatorBarListener {
    final GalleryGridFragment fragment;

    SourceSelectListener( GalleryGridFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        // Choosing the item that is already selected does nothing.
        if (fragment.sourceIndex != index) {
            fragment.sourceIndex = index;

            switch (index) {
                case 0: // featured items
                    DvartUtils.setSource("source_featured");
                    break;
                case 1: // favorites
                    DvartUtils.setSource("source_favoriates");
                    break;
                // Other indexes keep the current source but still update sourceIndex and run the
                // steps below.
                default:
                    break;
            }

            int count = DvartUtils.getCount();
            // An empty source goes through loadMore(false), which resets DvartUtils before
            // fetching; a source with items is only redrawn.
            if (count == 0) {
                fragment.loadMore(false);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }

            // Posted so the scroll runs after the grid has handled the change above.
            fragment.gridView.post( new SourceSelectionRunnable(this) );
        }
    }
}
