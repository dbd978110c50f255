/*
 * Forwards pin button clicks to the owning BrushPalette's togglePin.
 */
package com.cyvatro.sketchbook.brushpalette;

import android.view.View;

class PinClickListener implements android.view.View.OnClickListener {
	PinClickListener(BrushPalette owner) {
    	this.owner = owner;
    }
    
	@Override
    public void onClick(View view)
	{
		owner.togglePin();
	}
	
	private final BrushPalette owner;

}
