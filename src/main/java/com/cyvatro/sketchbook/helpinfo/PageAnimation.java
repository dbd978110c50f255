/*
 * Animates the horizontal scrolling of the gallery's three page slots toward the current page.
 * animateTo records the target slot's present scroll offset and the offset at which it rests, and
 * applyTransformation then interpolates between them on each frame, scrolling every slot except
 * the one trailing the motion. getTransformation, called by the framework on each frame, settles
 * all slots at the end offset when time runs out, letting the gallery snap first if a snap is
 * pending. It stops early, leaving the slots where they are, once a touch or fling begins.
 */
package com.cyvatro.sketchbook.helpinfo;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PageAnimation extends Animation {
    private int startOffset;
    private int endOffset;
    private int delta;
    private int currentPage;
    private boolean running;

    HelpGallery gallery;

    public void animateTo(int newPage) {
        if (currentPage != newPage) {

            if (running) {
                // While an earlier animation is still running, compare directions: if the new
                // target keeps the same direction, all slots jump to the old end offset so the new
                // run starts from a settled position.
                int newDir = newPage == gallery.getLeftPage(currentPage) ? 1 : -1;
                int oldDir = delta < 0 ? 1 : -1;

                if (oldDir == newDir) {
                    // Move all pages to the end offset of the running animation
                    gallery.pageSlots[0].scrollPage(endOffset, 0, currentPage);
                    gallery.pageSlots[1].scrollPage(endOffset, 0, currentPage);
                    gallery.pageSlots[2].scrollPage(endOffset, 0, currentPage);
                }
            }

            currentPage = newPage;
        }

        startOffset = gallery.pageSlots[currentPage].getScrollOffset();
        endOffset = gallery.getPageOffset(currentPage, currentPage);
        delta = endOffset - startOffset;
        setDuration(gallery.animationDuration);
        setInterpolator(gallery.animationInterpolator);
        running = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Clamping keeps an overshooting time from scrolling past endOffset.
        if (interpolatedTime > 1.0f)
            interpolatedTime = 1.0f;

        // E.g. startOffset 0, delta 300 and interpolatedTime 0.5 give offset 150.
        int offset = (int) (startOffset + (delta * interpolatedTime));

        for (int i = 0; i < 3; i++) {
            // The page behind the direction of travel is left in place
            if (delta > 0 && i != gallery.getRightPage(currentPage) || delta < 0
                    && i != gallery.getLeftPage(currentPage)) {
                gallery.pageSlots[i].scrollPage(offset, 0, currentPage);
            }
        }
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        boolean more = super.getTransformation(currentTime, outTransformation);
        if (!more) {
            // The animation is finished
            if (gallery.snapPending)
                gallery.snapToPage();
            gallery.pageSlots[0].scrollPage(endOffset, 0, currentPage);
            gallery.pageSlots[1].scrollPage(endOffset, 0, currentPage);
            gallery.pageSlots[2].scrollPage(endOffset, 0, currentPage);
            running = false;
        } else if (gallery.touchActive || gallery.flingActive) {
            // The animation has been interrupted
            more = false;
            running = false;
        }

        return more;
    }
}
