/*
 * Click handler that asks the shared BrushManager to restore the last brush; it keeps a reference
 * to the ActiveToolWidget it was built for.
 */
package com.cyvatro.sketchbook.toolbar;

import android.view.View;

import com.cyvatro.sketchbook.brush.BrushManager;

class DismissBrushClickListener implements View.OnClickListener
{
    final ActiveToolWidget owner;
    
    DismissBrushClickListener(ActiveToolWidget parent)
    {
        this.owner = parent;
    }
    
    @Override
    public void onClick(View v)
    {
        BrushManager.getInstance().restoreLastBrush();
    }
}
