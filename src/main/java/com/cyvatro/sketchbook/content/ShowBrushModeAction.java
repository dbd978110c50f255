/*
 * Toggles the shared ToolPanel as the brush-mode panel. activate fetches the singleton if needed,
 * registers one close listener, shows the panel at an anchor and hides the rest of the sketch
 * view's UI. deactivate drops the reference. Both push the resulting flag to every BrushInfo item
 * registered as "ShowBrushMode". isActive recomputes the flag from the panel's current visibility.
 */
package com.cyvatro.sketchbook.content;

import android.view.Gravity;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.Action;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.toolbar.ToolPanel;

import java.util.LinkedList;

/**
 * The action to show the brush mode panel.
 */
public class ShowBrushModeAction extends Action {
	private boolean brushModeOn = false;
	
	private ToolPanel brushSettings = null;
	
	/**
	 * Stays true after deactivate clears brushSettings, so fetching the panel again never adds a
	 * second close listener.
	 */
	private boolean closeListenerAdded = false;
	
	/**
	 * default constructor
	 */
	public ShowBrushModeAction() {
		super("ShowBrushMode");
	}
	
	@Override
	public boolean isActive() {
	    // With no panel held, the action reports inactive even if it was last activated.
	    if (brushSettings == null) {
	        brushModeOn = false;
	    } else {
	        brushModeOn = brushSettings.isShowing();
	    }

	    return brushModeOn;
	}

	@Override
	public boolean deactivate(ActionEvent ev) {
	    
		brushModeOn = false;
		// Dropping the reference makes the next activate fetch the panel again.
		brushSettings = null;
		
		notifyListeners();
		return true;
	}

	@Override
	public boolean activate(ActionEvent ev) {
        
	    if (brushSettings == null) {
	        brushSettings = ToolPanel.getInstance();
            
	        // The arrow direction is set only when the panel is (re)fetched, not on every
	        // activation.
	        brushSettings.setArrowDirection(0);
	        if (!closeListenerAdded) {
	            brushSettings.addListener(new BrushPanelCloseListener(this));
	            closeListenerAdded = true;
	        }
	    }
	        
		AnchorActionEvent anchorEvent = null;
		try {
			// A non-anchor event throws ClassCastException, which is caught here, and a null event
			// casts to null. Either way the panel is not shown, yet the flag below is still set to
			// true.
			anchorEvent = (AnchorActionEvent) ev;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (anchorEvent != null) {
		    brushSettings.show2(anchorEvent.getAnchor());
			ContentView sketchView = SketchBook.getInstance().getSketchView();

			if (sketchView != null) {
				 sketchView.hideAll(true);
			}
		}
		
		brushModeOn = true;

		notifyListeners();
		return true;

	}
	
	@Override
	public ActionEvent findAction(String name) {
		return null;
	}
	
	private void notifyListeners() {
	    //notify all listeners
        LinkedList<BrushInfo> listeners = CommandManager.getInstance().getItems("ShowBrushMode");
        // Each registered item is set to the same on/off value.
        for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).setActive(brushModeOn);
        
	}
	

}
