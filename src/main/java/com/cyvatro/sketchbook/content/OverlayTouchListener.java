package com.cyvatro.sketchbook.content;

import android.view.MotionEvent;
import android.view.View;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.universal.canvas.TouchAreaListener;

/**
 * Touch-area listener for the owner's brush palette. Only a pinned palette is hidden or reshown
 * here.
 */
class OverlayTouchListener implements TouchAreaListener {
    
    final ContentView owner;
    
    OverlayTouchListener(ContentView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public boolean handleTouch(MotionEvent event) {
        return this.owner.isTouchInBrushPalette(event);
    }
    
    @Override
    public void hideOverlay(MotionEvent event) {
        if (this.owner.brushPalette != null && this.owner.brushPalette.isPinned() == true) {
            // INVISIBLE, so the palette keeps its layout space while hidden.
            this.owner.brushPalette.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void showOverlay(MotionEvent event) {
        // Reshows only on ACTION_UP, and only when the owner is not animating or full screen
        // and palettes are globally visible.
        if (this.owner.brushPalette != null && this.owner.brushPalette.isPinned() == true && event.getAction() == MotionEvent.ACTION_UP && this.owner.isAnimating() == false
                && this.owner.isFullScreen() == false && SketchBook.getInstance().isPaletteVisible() == true) {
            this.owner.brushPalette.setVisibility(View.VISIBLE);
        }
    }
}
