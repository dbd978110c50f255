/*
 * Grid of gallery items that sizes its columns from the display width, passes the first visible
 * position to a GridPageBuffer on scroll, and refreshes its adapter when the gallery reports
 * changes. setupGrid must run before anything else, since it creates the adapter, the buffer and
 * the popup window that the other methods use. On rotation it recomputes the columns and popup
 * size while keeping the scroll state. Selection goes through GalleryManager's current index.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.cyvatro.sketchbook.OrientationObserver;
import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

import java.util.List;

public class SketchGridView extends GridView implements AbsListView.OnScrollListener, OrientationObserver, GalleryListener
{
    	/**
    	 * In pixels; setupGrid widens it to toPixels(150) on non-mobile devices before any layout
    	 * uses it.
    	 */
    	int columnWidth = DisplayUtils.toPixels(100);
    	
    	int cellWidth;
    	
    	int labelHeight = DisplayUtils.toPixels(76);
    	
    	GalleryAdapter adapter;
    	
    	PopupWindow popupWindow;
    	
    	PopupHeaderView popupHeader;
    	
    	Drawable popupBackground;
    	
    	private GridPageBuffer controller;
    	
    	private int popupWidth;
    	
    	private int popupHeight;
    	
    	private int columnCount;
    	
    	/**
    	 * Display rotation at the last column update; refreshForRotation rebuilds only when the
    	 * current rotation differs.
    	 */
    	int rotation;

    	private boolean hasPendingSelection = false;
    	
    	private View pendingView = null;
    	
    	/**
    	 * Drops pendingView, and dismisses the popup only if it is showing.
    	 */
    	final void clearPopup()
    	{
    		pendingView = null;
    		if (popupWindow.isShowing())
    			popupWindow.dismiss();
    	}
	
    	public SketchGridView(Context context)
    	{
    		super(context);
    	}

    	public SketchGridView(Context context, AttributeSet attrs)
    	{
    		super(context, attrs);
    	}
    	
    	/* (non-Javadoc)
    	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
    	 */
    	@Override
    	public void onScroll(AbsListView view, int firstVisibleItem,
    			int visibleItemCount, int totalItemCount) {
    		// Each scroll callback passes the first visible position to the page buffer.
    		controller.onPositionChanged(firstVisibleItem);
    	}

    	/* (non-Javadoc)
    	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
    	 */
    	@Override
    	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	}

    	@Override
    	public void onOrientationChanged(int orientation) {
    		refreshForRotation();
    	}
    	
    	@Override
    	public void onConfigurationChanged(Configuration newConfig) 
    	{
    		refreshForRotation();
    	}

		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			return super.onTouchEvent(event);
		}
		
		@Override
		public void onItemsChanged(List items)
		{
			// Builds a fresh adapter from the old adapter's context, so setupGrid must already
			// have set one; the selection is then restored from GalleryManager's current index.
			adapter = new GalleryAdapter(this, adapter.getContext(), 0, items);
			this.setAdapter(adapter);
			setSelection(GalleryManager.getInstance().getCurrentIndex());
			controller.setItems(items);
			// The buffer moves to the current index only while a selection is pending.
			if (hasPendingSelection){
			  controller.onPositionChanged(GalleryManager.getInstance().getCurrentIndex());
			}
		}
		
		@Override
		public void onItemRemoved(int index) {
		  if(controller != null){
		    controller.removeItem(index);
		    if(adapter != null){
		      adapter.notifyDataSetChanged();
		      // Clamps the selection to the new last item. With five items and index 4, one
		      // removal leaves four, and 4 > 3 selects 3; emptying the list selects -1.
		      if(GalleryManager.getInstance().getCurrentIndex() > adapter.getCount()-1){
		        selectPosition(adapter.getCount()-1);
		      }
		    }
		  }
		}

		@Override
		public void onLoadFinished(int index) {
			  if(adapter != null){
			      adapter.notifyDataSetChanged();
			  }
		}
		
		@Override
		public void onItemsLoaded(int index) {
			  // Loads reporting index 0 do not refresh the adapter.
			  if(index > 0 && adapter != null){
			    adapter.notifyDataSetChanged();
			  }
		}

		private void refreshForRotation()
		{
			WindowManager wm = (WindowManager) SketchGallery.getInstance().getSystemService(Context.WINDOW_SERVICE);
			if (wm.getDefaultDisplay().getRotation() != rotation)
			{
				// Saving and restoring instance state around setAdapter keeps the scroll position;
				// the popup is closed and resized because its size follows the column width.
				Parcelable state = onSaveInstanceState();
				updateColumns(SketchGallery.getInstance());
				setAdapter(adapter);
				onRestoreInstanceState(state);
				clearPopup();
				popupWindow.setWidth(popupWidth);
				popupWindow.setHeight(popupHeight);
			}
		}
		
		final void selectPosition(int position)
		{
			GalleryManager.getInstance().setCurrentIndex(position);
		}
		
		public void setupGrid(Context context, List items)
		{
			
			boolean mobileDevice = CameraHelper.isMobileDevice(context);
			if (!mobileDevice)
				columnWidth = DisplayUtils.toPixels(150);
				
			cellWidth = columnWidth;
			this.setSelector(R.drawable.transparent_background);
			adapter = new GalleryAdapter(this, context, 0, items);
			this.setAdapter(adapter);
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Sizes the page buffer a little beyond what fits on screen. With a 1080 by 1920 pixel
			// display, 300 pixel columns and 528 pixel cells including the label,
			// (1080/300+1)×(1920/528+1) = 4×4 = 16.
			int rows = display.getWidth() / columnWidth + 1;
			int columns = display.getHeight() / (cellWidth + labelHeight) + 1;
			controller = new GridPageBuffer(rows * columns, this, items);
			updateColumns(context);
			this.setOnScrollListener(this);
			this.setOnItemClickListener(new GridItemClickListener(this));
			popupHeader = new PopupHeaderView(this, context);
			popupHeader.setOnClickListener(new PopupClickListener(this));
			popupWindow = new PopupWindow(popupHeader);
			popupWindow.setWidth(popupWidth);
			popupWindow.setHeight(popupHeight);
			this.popupWindow.setBackgroundDrawable(popupBackground);
			popupWindow.setTouchable(false);
			popupWindow.setAnimationStyle(R.style.GalleryPopupAnimation);
			popupWindow.setOutsideTouchable(true);
		}
		
		private void updateColumns(Context context)
		{
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Integer division drops the remainder, so 1080 pixels with 300 pixel columns gives 3
			// columns. The popup becomes 450 by 450 pixels, one and a half cells each way.
			columnCount = display.getWidth() / columnWidth;
			rotation = display.getRotation();
			setColumnWidth(columnWidth);
		    setNumColumns(columnCount);
			popupWidth = (int) ((float) (columnWidth) * 1.5F);
			popupHeight = (int) ((float) (cellWidth) * 1.5F);
		}
		
		final boolean selectItemIfValid(int position)
		{
			boolean found = false;
			// -1 means no item; any other position becomes the current index, opens the slide
			// gallery and returns true.
			if (position != -1)
			{
				GalleryManager.getInstance().setCurrentIndex(position);
				SketchGallery.getInstance().openSlideGallery();
				found = true;
			}
			return found;
		}

		
}
