package com.cyvatro.sketchbook.content;

import android.view.MotionEvent;
import android.view.View;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.universal.canvas.TouchAreaListener;

/**
 * Touch-area listener for the owner's color palette. Only a pinned palette is hidden or reshown
 * here.
 */
class SecondaryTouchListener implements TouchAreaListener {
    
    final ContentView owner;
    
    SecondaryTouchListener(ContentView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public boolean handleTouch(MotionEvent event) {
        return this.owner.isTouchInColorPalette(event);
    }
    
    @Override
    public void hideOverlay(MotionEvent event) {
        if (this.owner.colorPalette != null && this.owner.colorPalette.isPinned() == true) {
            // INVISIBLE, so the palette keeps its layout space while hidden.
            this.owner.colorPalette.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void showOverlay(MotionEvent event) {
        // Reshows only on ACTION_UP, and only when the owner is not animating or full screen
        // and palettes are globally visible.
        if (this.owner.colorPalette != null && this.owner.colorPalette.isPinned() == true && event.getAction() == MotionEvent.ACTION_UP && this.owner.isAnimating() == false
                && this.owner.isFullScreen() == false && SketchBook.getInstance().isPaletteVisible() == true) {
            this.owner.colorPalette.setVisibility(View.VISIBLE);
        }
    }
}
