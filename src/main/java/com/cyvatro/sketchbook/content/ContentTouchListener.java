/*
 * Catches down and outside touches on the content container and uses them to dismiss open
 * controls. The checks run in order: registered touch targets first, then popups opened by a pen,
 * then pending popup dismissals, then an expanded toolbar. Each match consumes the touch, and
 * anything else returns false so the event passes on.
 */
package com.cyvatro.sketchbook.content;

import android.view.MotionEvent;
import android.view.View;

import com.cyvatro.sketchbook.widgets.AnchoredPopup;

class ContentTouchListener implements View.OnTouchListener {
    final ContentView owner;

    ContentTouchListener(ContentView contentView) {
        owner = contentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
    		// A nonzero touch count means showAll registered a target, so this tap closes
    		// everything through reset.
    		if (!owner.hasNoTouches()) {
    			owner.reset();
    			// NOTE: we short-circuit other checking in this case
    			return true;
    		} else {
    			// Only the first pointer's tool type is checked. Stylus and eraser touches reset
    			// only while a popup is showing; other touches reset only when a dismissal is
    			// pending.
    			if (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER
    					|| event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
    				if (AnchoredPopup.isCurrentShowing()) {
    					owner.reset();
    					return true;
    				}
    			} else if (AnchoredPopup.isDismissPending()) {
    					AnchoredPopup.consumeDismissPending();
    					owner.reset();
    					return true;
    			}

    			if (owner.isToolBarShown()) {
   					owner.setToolBarExpanded(false, true);
   					return true;
    			}
    		}
    	}
    	
    	return false;
    }
}
