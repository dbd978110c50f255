/*
 * Click handler that gets the sketch view's brush mode bar through the SketchBook singleton and
 * selects mode 0 on it.
 */
package com.cyvatro.sketchbook.toolbar;

import android.view.View;

import com.cyvatro.sketchbook.SketchBook;

class SelectDefaultBrushModeClickListener implements View.OnClickListener
{
    final ActiveToolWidget owner;
    
    SelectDefaultBrushModeClickListener(ActiveToolWidget parent)
    {
        this.owner = parent;
    }
    
    @Override
    public void onClick(View v)
    {
        SketchBook.getInstance().getSketchView().getBrushModeBar().selectMode(0);
    }
}
