/*
 * When the canvas reports a change, this refreshes the layer editor's preview; if the layer editor
 * has not been created yet, it does nothing.
 */
package com.cyvatro.sketchbook.content;

import com.cyvatro.sketchbook.universal.canvas.CanvasDirtyListener;

class CanvasDirtyHandler implements CanvasDirtyListener {
	final ContentView owner;
	
	CanvasDirtyHandler(ContentView contentView) {
	    owner = contentView;
	}

	@Override
	public void onCanvasDirty() {
		if (owner.layerEditor != null)
			owner.layerEditor.updateLayerPreview();
	}
}
