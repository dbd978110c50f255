package com.cyvatro.sketchbook.helpinfo;

import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Adapter;

/**
 * Paging state of a help gallery that shows the adapter's pages through three reused slots
 * (PageSlot): the current one and its left and right neighbours, in a ring. PageAnimation slides
 * the slots; a slot resting at offset 0 is on screen, its left neighbour one page width to the
 * left and its right neighbour one page width to the right.
 */
public class HelpGallery {

    Adapter adapter = null;
    PageSlot[] pageSlots = new PageSlot[3];
    int animationDuration = 300;
    Interpolator animationInterpolator = new DecelerateInterpolator();

    boolean snapPending = false;
    boolean touchActive = false;
    boolean flingActive = false;

    private int pageWidth = 0;
    private int currentSlot = 0;
    private int currentPosition = 0;

    /** Slot left of the given slot in the ring. */
    int getLeftPage(int slot) {
        return (slot + 2) % 3;
    }

    /** Slot right of the given slot in the ring. */
    int getRightPage(int slot) {
        return (slot + 1) % 3;
    }

    /** Scroll offset at which the given slot rests while current is the slot on screen. */
    int getPageOffset(int slot, int current) {
        if (slot == current)
            return 0;
        // A positive scroll moves the slot's content to the left.
        return slot == getLeftPage(current) ? pageWidth : -pageWidth;
    }

    int getFirstPosition() {
        return 0;
    }

    int getLastPosition() {
        return adapter == null ? -1 : adapter.getCount() - 1;
    }

    /** Settles every slot at its resting offset around the current slot. */
    void snapToPage() {
        snapPending = false;
        for (int i = 0; i < pageSlots.length; i++) {
            if (pageSlots[i] != null)
                pageSlots[i].scrollPage(0, 0, currentSlot);
        }
        if (pageSlots[currentSlot] != null)
            pageSlots[currentSlot].focusPage();
    }

    public void saveState(Bundle outState) {
        outState.putInt("helpgallery_position", currentPosition);
    }
}
