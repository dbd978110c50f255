/*
 * Popup panel that hosts the brush panel returned by the sketch view. show2 refuses while any
 * anchored popup is showing. Otherwise it attaches editors, sizes the panel to
 * BrushPanelContainer.panelHeight, adds it and a listener, and then shows itself. If the base show
 * fails, releaseEditors undoes the attach.
 */
package com.cyvatro.sketchbook.brushpalette;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.content.BrushColorBar;
import com.cyvatro.sketchbook.brushui.BrushPanelContainer;
import com.cyvatro.sketchbook.widgets.AnchoredPopup;
import com.cyvatro.sketchbook.widgets.ToolPanelPopup;
import com.huahua.dd.c.R;

public class BrushPalettePopup extends ToolPanelPopup {
	
	private BrushColorBar brushPanel = null;
	
	public BrushPalettePopup( Context context) {
		super( context );
		buildLayout(context);
	}
	
	/**
	 * Needs brushPanel from a prior show2. It detaches editors, starts the brush editor, then
	 * removes the panel from the list.
	 */
	final void releaseEditors() {
		brushPanel.detachEditors();
		brushPanel.startBrushEditor();
		removeFromList(brushPanel);
	}
	
	private void buildLayout(Context context){
		setArrowDirection(1);
		setMaxHeightRatio(0.98f);
	}

	@Override
	public boolean show2(View anchor) {
		if ( AnchoredPopup.isAnyShowing() )
			return false;
				
		brushPanel = SketchBook.getInstance().getSketchView().showPopup( true, false);
		brushPanel.attachEditors();
		brushPanel.setBrushEditorEnabled(true);		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		params.height = BrushPanelContainer.panelHeight;
		addToList( brushPanel, params );
		
		setTitle(R.string.title_brushes);
		// Each call that gets past the first check adds another listener.
		addListener( new BrushPopupListener(this));
		
		if ( !super.show2( anchor ) ) {
			releaseEditors();
		} else {
			return true;
		}
		
		return false;
	}	
}
