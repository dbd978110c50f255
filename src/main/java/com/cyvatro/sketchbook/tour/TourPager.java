/*
 * Lays out the tour as a horizontal carousel: TourPages sit side by side in a LinearLayout inside
 * a TourScrollView, with a title and a DotBar below. Callers add pages with addPage and then call
 * initPages. setCurrentPage stores the index, posts a scroll to index times pageSlotWidth, selects
 * that page through setActive and lights its dot. snapToNearestPage turns a scroll offset back
 * into an index, and updatePageScales shrinks and fades pages by their distance from the screen
 * centre.
 */
package com.cyvatro.sketchbook.tour;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.SketchBookTour;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.utilities.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TourPager extends RelativeLayout {
	
	/**
	 * Static, so restoreCurrentPage on a new pager returns to the index an earlier one left;
	 * lockSnap resets it to 0.
	 */
	private static int currentPage = 0;
	
	private TextView titleView = null;
	
	TourScrollView scrollView = null;
	LinearLayout pageContainer = null;
	
	private DotBar dotBar = null;
	
	/**
	 * Lets the title and the dot bar be placed BELOW the scroll view.
	 */
	private int scrollViewId = 100;
	private List pages = new ArrayList();
	
	private int sidePadding = TourPage.getHoriSpace();
	private int screenCenter = ScreenUtils.getScreenWidth(SketchBookTour.getInstance()) / 2;
	/**
	 * Computed once from the screen width. For example, a 1080 px screen and a 300 px slot give
	 * screenCenter 540 and scaleDistance 690.
	 */
	private int scaleDistance = screenCenter + TourPage.pageSlotWidth / 2;
	
	int pageGap = DisplayUtils.toPixels(8);
	
	boolean dragging = false;
	int dragStartX = -1;
	
	private boolean swipeEnabled = true;
	private boolean suppressSnap = false;
	
	private OnHoverListener hoverListener = null;
	
	private TourPage selectedPage = null;
	
	int targetScrollX = 0;
	
	public TourPager(Context context) {
		super(context);
		
		suppressSnap = false;
		// On a first run, setupListeners installs NoSwipeTouchListener instead of
		// PagerTouchListener.
		swipeEnabled = SketchBookTour.getInstance().isFirstTimeRun() ? false : true;
		
		// Must run before setupListeners, which attaches listeners to scrollView and
		// pageContainer.
		buildLayout(context);

		setupListeners();
	}
	
	public void lockSnap() {
		suppressSnap = true;
		
		currentPage = 0;
	}
	
    private void buildLayout(Context context) {
    	// init scroll view
    	scrollView = new TourScrollView(this, context);
    	scrollView.setId(scrollViewId);
    	scrollView.setHorizontalScrollBarEnabled(false);
    	
    	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	lp.addRule(RelativeLayout.CENTER_VERTICAL);
    	this.addView(scrollView, lp);
		
		// init container layout
		pageContainer = new LinearLayout(context);
		pageContainer.setOrientation(LinearLayout.HORIZONTAL);
		pageContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		// Wraps its width, so the container grows with each page and the scroll view can move
		// across it.
		ViewGroup.LayoutParams containerLP = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(pageContainer, containerLP);
        
        scrollView.setSmoothScrollingEnabled(true);
        
        // init title view
        titleView = new TextView(context);
        
        LayoutParams titleLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLP.addRule(RelativeLayout.BELOW, this.scrollViewId);
        titleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLP.topMargin = DisplayUtils.toPixels(20);
        titleLP.leftMargin = titleLP.rightMargin = DisplayUtils.toPixels(20);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        
        this.addView(titleView, titleLP);
        
        // init page indicator dots
        dotBar = new DotBar(this, context);

        LayoutParams dotBarLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotBarLP.addRule(RelativeLayout.BELOW, this.scrollViewId);
        dotBarLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dotBarLP.topMargin = DisplayUtils.toPixels(80);
        
        this.addView(dotBar, dotBarLP);
    }
	
	public DotBar getDotBar() {
		return dotBar;
	}
	
	private void setTourTitle(int stringId) {
		this.titleView.setText(stringId);
	}
	
	final TourPage getLastPage() {
		final int n = pages.size();
		// Returns null when no page has been added; PagerTouchListener then ignores the touch.
		return (n < 1) ? null : (TourPage)pages.get(n - 1);
	}
	
    public void addPage(TourPage page) {
    	// A null page, or one that already has a parent, is skipped, so the page list, the
    	// container children and the dots keep matching indices.
    	if (page == null || page.getParent() != null)
    		return;
    	
    	pageContainer.addView(page);
    	pages.add(page);
    	
    	dotBar.addDot(page);
    	
    	// set event observers
    	page.setOnHoverListener(hoverListener);
    	// Overrides the click listener the page set for itself in TourPage's constructor.
    	page.setOnClickListener(new PagerPageClickListener(this));
    }
    
    /**
     * Called once all pages are added: the edge pages get their centring margins and the last dot
     * is marked as the start of the canvas.
     */
    public void initPages() {
    	updateEdgePages();
    	if (dotBar.getChildCount() > 0)
    		dotBar.markLastAsStart();
    }
    
    public void updateEdgePages() {
    	final int n = pages.size();
		// Edge margins are set only when there are more than two pages; with one or two pages, no
		// margin is set.
		if (n > 2) {
			((TourPage)pages.get(0)).alignLeft();
			((TourPage)pages.get(n - 1)).alignRight();
		}
    }
    
    public void setupListeners() {
    	hoverListener = new PagerHoverListener(this);
    	setOnHoverListener(hoverListener);
    	pageContainer.setOnHoverListener(hoverListener);
    	scrollView.setOnHoverListener(hoverListener);

    	scrollView.setOnScrollListener(new PagerScrollListener(this));
    	
    	if (swipeEnabled) {
	    	scrollView.setOnTouchListener(new PagerTouchListener(this));
    	}
    	else {
			scrollView.setOnTouchListener(new NoSwipeTouchListener(this));
    	}
    }
    
    final void snapToNearestPage() {
		if (suppressSnap)
			return;
    	
    	final int scrollX = scrollView.getScrollX();
    	// Example with a 300 px slot: scrollX 470 gives index 1 and offset 170, past the half of
    	// 150, so page 2 is chosen; scrollX 440 gives offset 140 and stays on page 1.
    	final int pageIndex = scrollX / TourPage.pageSlotWidth;
    	final int pageX = scrollX - pageIndex * TourPage.pageSlotWidth;
    	final int deltaX = TourPage.pageSlotWidth / 2;
    	
    	if (pageX > deltaX)
    		setCurrentPage(pageIndex + 1);
    	else
    	    setCurrentPage(pageIndex);
	}
    
	public void restoreCurrentPage() {
		if (currentPage >= 0)
    	    setCurrentPage(currentPage);
	}
    
    public void setCurrentPage(int page) {
    	if (page < 0 || page >= pages.size())
    		return;
    	
    	currentPage = page;
	    targetScrollX = page * TourPage.pageSlotWidth;
	    
	    // The scroll runs later from the posted runnable, while the selection and the dot change
	    // right away.
	    scrollView.post(new ScrollToTargetRunnable(this));
        
    	selectPage((TourPage)pages.get(page));
    	dotBar.setActive(page);
    }
    
    public void selectPage(TourPage page) {
    	// Selecting the page that is already selected does nothing, so its animations are not
    	// restarted.
    	if (page.equals(selectedPage))
    		return;
    	
    	if (selectedPage != null)
    		selectedPage.setActive(false);
    	
    	selectedPage = page;
    	selectedPage.setActive(true);
       setTourTitle(selectedPage.getTitleText());
    }
    
    public void scrollToPage(TourPage targetPage) {
    	// With no target or no pages, the tour is completed instead of scrolling.
    	if (targetPage == null || pages == null || pages.size() < 1) {
    		if (SketchBookTour.getInstance() != null) {
    			SketchBookTour.getInstance().completeTour();
    		}
    		return;
    	}
    	
    	final int n = pages.size();
    	int targetPageIndex = -1;
    	for (int i = 0; i < n; ++i) {
    		TourPage page = (TourPage)pages.get(i);
    		if (targetPage.equals(page)) {
    			targetPageIndex = i;
    			break;
    		}
    	}
    	
    	if (targetPageIndex >= 0)
    		setCurrentPage(targetPageIndex);
    }
    
    public void updatePageScales() {
    	final int scrollX = scrollView.getScrollX() + screenCenter;
    	
    	final int n = pages.size();
    	final int initX = sidePadding + TourPage.pageSlotWidth / 2;
    	
    	for (int i = 0; i < n; ++i) {
    		// Page i's centre is at initX plus i slots. With the numbers above, a page 300 px from
    		// the centre gets 1 - 0.4 * 300 / 690, about 0.83; at 690 px it reaches 0.6, which
    		// setScrollFraction fades to 0.01.
    		float scale = 1.0f - 0.4f * Math.abs(scrollX - (initX + i * TourPage.pageSlotWidth)) / (float)scaleDistance;
    		((TourPage)pages.get(i)).setScrollFraction(scale);
    	}
    }
    
    public void updatePageScalesAt(int deltaX) {
    	// Works like updatePageScales, but takes the scroll offset as an argument instead of
    	// reading it from the scroll view.
    	final int scrollX = deltaX + screenCenter;
    	
    	final int n = pages.size();
    	final int initX = sidePadding + TourPage.pageSlotWidth / 2;
    	
    	for (int i = 0; i < n; ++i) {
    		float scale = 1.0f - 0.4f * Math.abs(scrollX - (initX + i * TourPage.pageSlotWidth)) / (float)scaleDistance;
    		((TourPage)pages.get(i)).setScrollFraction(scale);
    	}
    }
}
