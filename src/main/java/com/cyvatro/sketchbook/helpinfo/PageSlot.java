/*
 * Holds one of the gallery's page slots: a container showing either the adapter's view for a
 * position or a blank page outside the valid range, scrolled horizontally relative to the current
 * page.
 */
package com.cyvatro.sketchbook.helpinfo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class PageSlot {
    private int pageIndex;
    private View currentView;
    private LinearLayout pageContainer;
    private FrameLayout blankPage;

    HelpGallery gallery;

    /**
     * Replaces the container's view, passing the previous view to the adapter for reuse; with no
     * adapter the old view is removed and added back.
     */
    public void showPage(int offset) {
        if (currentView != null)
            pageContainer.removeView(currentView);

        if (gallery.adapter != null) {
            if (offset < gallery.getFirstPosition() || offset > gallery.getLastPosition()) {
                currentView = blankPage;
            } else {
                currentView = gallery.adapter.getView(offset, currentView, pageContainer);
            }
        }

        if (currentView != null) {
            pageContainer.addView(currentView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        }
    }

    public void scrollPage(int offset, int canvasOffset, int currentPage) {
        // The scroll position is this slot's offset relative to currentPage plus the shared
        // animation offset.
        pageContainer.scrollTo(gallery.getPageOffset(pageIndex, currentPage) + offset,
                canvasOffset);
    }

    public int getScrollOffset() {
        return pageContainer.getScrollX();
    }

    public void focusPage() {
        pageContainer.requestFocus();
    }
}
