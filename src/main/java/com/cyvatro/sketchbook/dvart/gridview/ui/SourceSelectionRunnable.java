/*
 * Posted by SourceSelectListener after a source change; it scrolls the grid, reached through the
 * listener's fragment, to DvartStore's stored position.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import com.cyvatro.sketchbook.dvart.data.DvartStore;

class SourceSelectionRunnable implements Runnable {
    final SourceSelectListener sourceListener;

    SourceSelectionRunnable( SourceSelectListener sourceListener ) {
        this.sourceListener = sourceListener;
    }

    @Override
    public void run() {
        sourceListener.fragment.gridView.setSelection(DvartStore.getInstance().getPosition());
    }
}
