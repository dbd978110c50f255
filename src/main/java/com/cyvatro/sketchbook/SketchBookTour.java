/*
 * Runs a full-screen, paged tour of drawing features and returns a result code to the caller.
 * onCreate reads a first-run flag from the extras and builds a pager of eight pages in a fixed
 * order. The static instance points to this activity from onCreate and onStart until onStop, so
 * other code can reach it through getInstance(). Back ends the tour with RESULT_CANCELED on a
 * first run and RESULT_OK otherwise. Only completeTour locks the pager's snapping before
 * finishing.
 */
package com.cyvatro.sketchbook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpinfo.HelpGallery;
import com.cyvatro.sketchbook.tour.BrushTourPage;
import com.cyvatro.sketchbook.tour.ColorTourPage;
import com.cyvatro.sketchbook.tour.CustomizeMmTourPage;
import com.cyvatro.sketchbook.tour.LayerTourPage;
import com.cyvatro.sketchbook.tour.PaletteTourPage;
import com.cyvatro.sketchbook.tour.CornerTourPage;
import com.cyvatro.sketchbook.tour.DoubleTapTourPage;
import com.cyvatro.sketchbook.tour.ColorPickerTourPage;
import com.cyvatro.sketchbook.tour.TourPager;

public class SketchBookTour extends Activity {
	/**
	 * Set in onCreate and onStart and cleared in onStop, so it is null while no tour is started.
	 */
	static private SketchBookTour instance = null;
	private HelpGallery helpInfo = null;
	private TourPager tourPager = null;
	/**
	 * Stays false when the intent has no extras or lacks the key.
	 */
	private boolean firstTimeRun = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(this);
		// Must run before setupTour, because requestFeature has to be called before setContentView
		// adds content.
		setupWindow();
		DisplayUtils.updateScreenMetrics(this);
		if (getIntent().getExtras() != null) {
			firstTimeRun = getIntent().getExtras().getBoolean(
					"KeyIsFirstTimeRun", false);
		}
		setupTour(savedInstanceState);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// getInstance() returns null after stopping; onStart sets the instance again if the
		// activity comes back.
		setInstance(null);
	}

	public boolean isFirstTimeRun() {
		return firstTimeRun;
	}

	static private void setInstance(SketchBookTour instance) {
		SketchBookTour.instance = instance;
	}

	@Override
	protected void onStart() {
		super.onStart();
		setInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Tour state is saved only when helpInfo is non-null.
		if (helpInfo != null) {
			helpInfo.saveState(outState);
		}
	}

	static public SketchBookTour getInstance() {
		return instance;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default handling does not also finish the
		// activity. For example, a first run gives RESULT_CANCELED, and a later run gives
		// RESULT_OK through completeTour.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!firstTimeRun) {
				this.completeTour();
			}
			else{
				this.cancelTour();
			}
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			// search key is swallowed during the tour
			return true;
		}
		// Keys other than back and search get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private void setupTour(Bundle savedInstanceState) 
	{
		// Pages are added in display order; the edge pages and the last dot are set up only after
		// all of them are added.
		tourPager = new TourPager(this);
		tourPager.addPage(new BrushTourPage(this));
		tourPager.addPage(new ColorTourPage(this));
		tourPager.addPage(new LayerTourPage(this));
		tourPager.addPage(new CustomizeMmTourPage(this));
		tourPager.addPage(new PaletteTourPage(this));
		tourPager.addPage(new DoubleTapTourPage(this));
		tourPager.addPage(new CornerTourPage(this));
		tourPager.addPage(new ColorPickerTourPage(this));
		
		tourPager.updateEdgePages();
		tourPager.getDotBar().markLastAsStart();
		// The pager becomes the content view before its current page is restored.
		setContentView(tourPager);
		tourPager.restoreCurrentPage();
		tourPager.getDotBar().setListener(null);
		tourPager.getDotBar().refresh();
		tourPager.updatePageScales();
	}
	
	public TourPager getTourPager() { return tourPager; }
	
	public void completeTour()
	{
		// Snapping is locked only on the completion path; cancelTour finishes without it.
		this.tourPager.lockSnap();
		Intent resultData = new Intent();
		// The result intent carries no extras, so the caller can tell the outcome only by the
		// result code.
		this.setResult(RESULT_OK, resultData);
		finish();
	}
	
	private void cancelTour() {
		Intent resultData = new Intent();
		this.setResult(RESULT_CANCELED, resultData);
		finish();
	}


	private void setupWindow() {
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (CameraHelper.isMobileDevice(this)) {
			// Portrait is forced only when CameraHelper reports a mobile device.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

}
