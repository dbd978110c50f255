/*
 * Hosts the gallery screen. It sets up the action bar and a navigation spinner, then shows a
 * welcome fragment on first run or the image grid fragment otherwise. The first-run flag is kept
 * in PreferenceStore under "dvart_isfirsttime", and onLoginComplete clears it and switches to the
 * grid. The submit and login menu handlers go through DeviantArtClient: they start authorization
 * when no session exists and open the image picker otherwise. onActivityResult passes the picker
 * result (code 1) on to DvartUploadActivity (code 8) and then hands that activity's result to
 * SketchSlideGallery.
 */
package com.cyvatro.sketchbook.dvart.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.SketchSlideGallery;
import com.cyvatro.sketchbook.dvart.api.ApiCache;
import com.cyvatro.sketchbook.dvart.api.DeviantArtClient;
import com.cyvatro.sketchbook.dvart.gridview.ui.GalleryGridFragment;
import com.cyvatro.sketchbook.dvart.gridview.ui.WelcomeFragment;
import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpers.NetworkUtils;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.huahua.dd.c.R;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
@TargetApi(14)
public class DvartGallery extends FragmentActivity
{

	/**
	 * Only onCreate assigns this, through setInstance, so getInstance returns the most recently
	 * created activity, or null before any onCreate has run.
	 */
	private static DvartGallery  instance;
	
	public static DvartGallery getInstance()
	{
		return instance;
	}
	
	private Set selectedSet = new HashSet();
	
	/**
	 * False while onCreate builds the screen and set to true once setContentView has returned.
	 */
	boolean contentReady = false;
	
	private GalleryGridFragment gridFragment = null;
	private WelcomeFragment welcomeFragment = null;
	private Spinner navSpinner = null;
	
	/**
	 * Reads the "dvart_isfirsttime" flag after calling initDefaults. Once markFirstRunDone has
	 * written false, this returns false on every later launch.
	 */
	private boolean isFirstRun()
	{
		PreferenceStore.getInstance().initDefaults(this);
		boolean isFirstTime = PreferenceStore.getInstance().getBoolean("dvart_isfirsttime", this);	
		return isFirstTime;
	}
	
	/**
	 * Its only caller here is onLoginComplete, so later launches skip the welcome fragment only
	 * after a login has finished.
	 */
	private void markFirstRunDone()
	{
		PreferenceStore.getInstance().putBoolean("dvart_isfirsttime", false, this);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setInstance(this);
		
		DisplayUtils.updateScreenMetrics(this);
		ActivityHolder.setActivity(this);
		
		PreferenceStore.getInstance().initDefaults(this);
		
		// Mobile devices are locked to portrait, and other devices keep the default orientation.
		if (CameraHelper.isMobileDevice(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// This runs before getActionBar and setContentView because window features must be
		// requested before the decor is built. It enables the indeterminate spinner that
		// showWelcome and onLoginComplete toggle.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		ActionBar actionBar = getActionBar();
		
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		actionBar.setBackgroundDrawable(bg);
		
		// Each creation of this activity resets GalleryManager's current index to 0.
		GalleryManager.getInstance().setCurrentIndex(0);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			actionBar.setHomeButtonEnabled(true);
		}
		
		// The boolean preference stored under key "16" decides whether Analytics tracking is on.
		if (PreferenceStore.getInstance().getBoolean("16", this))
		{
			Analytics.setTracking(true);
		}
		else
		{
		    Analytics.setTracking(false);
		}
		
		contentReady = false;
		
		setupNavSpinner();
		
		
		// Both branches add their fragment to android.R.id.content, the same container that the
		// layout set below fills.
		if (isFirstRun())
		{
			showWelcome();
		}
		else
		{
			showImageGrid();
		}
		
		setContentView(R.layout.deviantart_welcome);
		
		contentReady = true;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// During the first run, while the welcome fragment is showing, no network toast appears.
		if (!isFirstRun())
			NetworkUtils.checkNetworkWithToast(this);
	}

	/**
	 * Clears the first-run flag, shows the progress spinner and switches to the grid.
	 * showImageGrid reuses a grid that already exists instead of adding a second one.
	 */
	public void onLoginComplete()
	{
		markFirstRunDone();
		setProgressBarIndeterminateVisibility(true);
		showImageGrid();
	}
	
	private void showWelcome()
	{
		// Hides the progress spinner. If a fragment tagged "Welcome" already exists, the method
		// only keeps a reference to it and adds nothing, so the welcome screen is never added
		// twice.
		setProgressBarIndeterminateVisibility(false);
		welcomeFragment = (WelcomeFragment) getSupportFragmentManager().findFragmentByTag("Welcome");
		if (welcomeFragment != null) return;
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		welcomeFragment = new WelcomeFragment();
		fragmentManager.add(android.R.id.content, welcomeFragment, "Welcome");
		fragmentManager.commit();
	}
	
	private void startImagePicker()
	{
		Intent intent = new Intent();		
		String packageName = SketchGallery.getInstance().getApplicationContext().getPackageName();
		Bundle localBundle = new Bundle();
		localBundle.putBoolean("fromdeviantART", true);
		localBundle.putString("SketchBook", "SketchBook");
		intent.putExtras(localBundle);
		intent.setPackage(packageName);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select an image"), 1);
	}
	
	public void onDvartSubmit(MenuItem item)
	{
		// If the network check fails, nothing happens. Otherwise a logged-in user gets the picker,
		// and anyone else starts authorization with the static instance as the activity.
		if (NetworkUtils.checkNetworkWithToast(this))
		{
			if (DeviantArtClient.getInstance().isLoggedIn())
			{
				startImagePicker();
			}
			else
			{
				DeviantArtClient.getInstance().startAuthorization(DvartGallery.getInstance());
			}
		}
	}
	
	public void onDvartLogin(MenuItem item)
	{
		// When a session already exists, the login item is hidden instead of authorization
		// starting again.
		if (DeviantArtClient.getInstance().isLoggedIn())
		{
			item.setVisible(false);
		}
		else
		{
			if (NetworkUtils.checkNetworkWithToast(this))
			{
				DeviantArtClient.getInstance().startAuthorization(DvartGallery.getInstance());
			}
		}
	}
	
	public void onDvartLogout(MenuItem item)
	{
		DeviantArtClient.getInstance().logout();
		// Relies on gridFragment having been set by showImageGrid.
		gridFragment.updateMenuItems();
	}
	
	public void setupNavSpinner()
	{
        ActionBar actionBar = getActionBar();
        navSpinner = new Spinner(this);
        // The entries come from R.array.gallery_navi. Index 1, the second entry, is selected at
        // start, and selection changes go to NavSelectListener.
        ArrayAdapter dataAdapter = new ArrayAdapter(this, 
        		android.R.layout.simple_spinner_dropdown_item, 
        		getResources().getStringArray(R.array.gallery_navi));
        navSpinner.setAdapter(dataAdapter);
        navSpinner.setSelection(1);
        navSpinner.setOnItemSelectedListener(new NavSelectListener(this));
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         layoutParams.gravity = Gravity.LEFT;
         // DisplayUtils.toPixels converts 25 into pixels, and that value is used as both the left
         // and right padding.
         int leftPadding = DisplayUtils.toPixels(25);
         navSpinner.setPadding(leftPadding, 0, leftPadding, 0);
         actionBar.setCustomView(navSpinner, layoutParams);
         // Toggle only the custom-view display option
         actionBar.setDisplayOptions(actionBar.getDisplayOptions() ^ ActionBar.DISPLAY_SHOW_CUSTOM,
                 ActionBar.DISPLAY_SHOW_CUSTOM);
	}
	
	private static void setInstance(DvartGallery instance)
	{
		DvartGallery.instance = instance;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only three request codes are handled: 101, 1 and 8, each only with RESULT_OK. For 101
		// the grid loads more items, refreshes its menu and joins the default group. Every other
		// result goes only to super.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK)
		{
			gridFragment.loadMore(false);
			gridFragment.updateMenuItems();
			DeviantArtClient.getInstance().joinDefaultGroup();
		}
		else if (requestCode == 1 && resultCode == Activity.RESULT_OK) 
		{
		    try 
		    {
		        // A content Uri from the picker is forwarded as intent data. Without one, the
		        // picker's extras are copied instead, and DvartUploadActivity reads either form.
		        // Any exception, such as data being null, is printed, and the upload screen does
		        // not open.
		        Uri selectedImage = data.getData();    
				Intent intent = new Intent(this, DvartUploadActivity.class);
		        if (selectedImage != null)
				    intent.setData(selectedImage);
		        else
		            intent.putExtras(data.getExtras());
		        startActivityForResult(intent, 8);	        
		    } 
		    catch (Exception e) 
		    {
		        e.printStackTrace();
		    }
		}
		else if (requestCode == 8 && resultCode == Activity.RESULT_OK)
		{
			// Passes the upload activity's "dvart_upload_result_key" string to
			// SketchSlideGallery.showDvartResult.
			SketchSlideGallery.showDvartResult(this, data.getStringExtra("dvart_upload_result_key"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showImageGrid()
	{
		// ApiCache.init runs on every call, including when an existing grid fragment is reused.
		ApiCache.init(this);
		// If a fragment tagged ImageGridActivity exists, no second grid is added and gridFragment
		// refers to the existing one.
		GalleryGridFragment existing = (GalleryGridFragment) getSupportFragmentManager().findFragmentByTag("ImageGridActivity");
		if (existing != null)
		{
			gridFragment = existing;
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		gridFragment = new GalleryGridFragment();
		// Uses the "ImageGridActivity" tag so that the lookup above finds this fragment on later
		// calls.
		transaction.add(android.R.id.content, gridFragment, "ImageGridActivity");
		transaction.commit();
	}
}
