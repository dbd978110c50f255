/*
 * Watches raw touches on the tour scroll view and never consumes them. A leftward release of more
 * than pageGap while the last page is selected completes the tour. A release at least 20 px from
 * the down point sends a settle message 5 ms later, and onScrollSettled snaps the pager to the
 * nearest page.
 */
package com.cyvatro.sketchbook.tour;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.cyvatro.sketchbook.SketchBookTour;

class PagerTouchListener implements View.OnTouchListener {
		
	final TourPager pager;
	
	/**
	 * -1 means no start point has been recorded yet; it is reset after every release.
	 */
	int startX = -1;
	int scrollMessageId = -9983761;
	
	Handler scrollHandler = new ScrollSettleHandler(this);
	
	PagerTouchListener(TourPager pager) {
		this.pager = pager;
	}
	
	@Override public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		int x = (int)event.getRawX();
		
		TourPage selectedPage = pager.getLastPage();
		
		if (selectedPage == null)
			return false;
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startX = x;
			break;
			
		case MotionEvent.ACTION_MOVE:	
			// A child that takes the down leaves the start to the first move this listener sees.
			if (startX < 0)
				startX = x;
			if (selectedPage.isSelected()) {
				if (!pager.dragging) {
					pager.dragging = true;
					pager.dragStartX = x;
				}
			}
		    break;
		    
		case MotionEvent.ACTION_UP:
			pager.dragging = false;
			
			// Example: with pageGap at 16 and a drag starting at 500, a release at 480 gives 20 >
			// 16 and ends the tour.
			if (selectedPage.isSelected() && pager.dragStartX - x > pager.pageGap) {
				if (SketchBookTour.getInstance() != null) {
	                SketchBookTour.getInstance().completeTour();
	            }
			}
			
			if (Math.abs(startX - x) >= 20) {
	            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageId, v), 5);
			}
			startX = -1;
			break;
		}
		
		return false;
	}
	
	final void onScrollSettled(Object source) {
		pager.snapToNearestPage();
	}
	
}
