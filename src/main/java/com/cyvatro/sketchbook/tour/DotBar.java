package com.cyvatro.sketchbook.tour;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds one dot per page, in the order the pages were added.
 */
public class DotBar extends LinearLayout {
	
	final TourPager pager;
	
	private DotIndicator activeDot = null;
	
	public DotBar(TourPager pager, Context context) {
		super(context);
		
		this.pager = pager;
	}
	
	public void addDot(TourPage refPage) {
		DotIndicator dot = new DotIndicator(this, getContext(), refPage);
		this.addView(dot);
		
		dot.setOnClickListener(new DotClickListener(this));
	}
	
	/**
	 * getChildAt returns null for an index outside the dots, and setActive then throws.
	 */
	public void setActive(int index) {
		setActive((DotIndicator)getChildAt(index));
	}
	
	public void setActive(DotIndicator dot) {
		if (activeDot != null) {
			if (dot.equals(activeDot))
    			return;
			
			activeDot.deactivate();
		}
		
		dot.activate();
		activeDot = dot;
	}
	
	/**
	 * Sets the tap handler of every dot. Null restores the bar's own handler, which scrolls the
	 * pager to the dot's page.
	 */
	public void setListener(View.OnClickListener listener) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener != null ? listener : new DotClickListener(this));
		}
	}
	
	/**
	 * Draws every dot again, the active one as active.
	 */
	public void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			DotIndicator dot = (DotIndicator)getChildAt(i);
			if (dot == activeDot)
				dot.activate();
			else
				dot.deactivate();
		}
	}
	
	/**
	 * Assumes at least one dot exists.
	 */
	public void markLastAsStart() {
		DotIndicator dot = (DotIndicator)getChildAt(this.getChildCount() - 1);
		dot.markStart();
	}
	
}
