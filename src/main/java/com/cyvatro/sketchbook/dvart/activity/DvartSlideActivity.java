/*
 * Shows a full-screen pager over DvartUtils.getItems(). Its bitmaps come through an ImageManager
 * sized to half the longer screen side, with an "images" cache set to a 0.25 memory share. The
 * window is configured before setContentView, and on Honeycomb and later the action bar starts
 * hidden, with onClick toggling it. SlidePageListener writes the selected page into DvartStore
 * and, once the menu exists, calls reloadCurrentImage to fetch that page's bitmap. The cache is
 * flushed on every pause and closed in onDestroy.
 */
package com.cyvatro.sketchbook.dvart.activity;

import android.app.ActionBar;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.cyvatro.sketchbook.dvart.data.DvartStore;
import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.cyvatro.sketchbook.dvart.gridview.util.ImageCacheConfig;
import com.cyvatro.sketchbook.dvart.gridview.util.ImageManager;
import com.cyvatro.sketchbook.dvart.gridview.util.ViewUtils;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.huahua.dd.c.R;

import java.lang.reflect.Field;

public class DvartSlideActivity extends FragmentActivity 
implements
View.OnClickListener
{
	private ImagePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ImageManager imageManager;

	private Bitmap currentBitmap = null;

	/**
	 * Becomes true once onCreateOptionsMenu has inflated the menu. SlidePageListener checks it
	 * before reloading the current image.
	 */
	boolean menuCreated = false;

	private static boolean menuKeyHandled = false;

	private boolean barsHidden = false;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView because it requests FEATURE_ACTION_BAR_OVERLAY, and
		// window features cannot be requested after content is added.
		configureWindow();
		setContentView(R.layout.image_detail_pager);

		//calculate bitmap size
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int height = metrics.heightPixels;
		int width = metrics.widthPixels;



		// On a 1080x1920 screen, longest starts at 1920 and is halved to 960, which is the size
		// given to ImageManager.
		int longest = height > width ? height : width;

		longest = longest / 2;

		ImageCacheConfig config = new ImageCacheConfig(this, "images");
		config.setMemCachePercent(0.25f);
		


		imageManager = new ImageManager(this, longest);
		imageManager.setImageCache(getSupportFragmentManager(), config);
		imageManager.setFadeEnabled(false);

		pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
		        DvartUtils.getItems());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		int pageMargin = (int) getResources().getDimension(R.dimen.image_detail_pager_margin);
		viewPager.setPageMargin(pageMargin);
		// Keeps two pages on each side of the current page alive, so neighbouring images stay
		// loaded while swiping.
		viewPager.setOffscreenPageLimit(2);


		viewPager.setOnPageChangeListener(new SlidePageListener(this));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The system-UI listener and STATUS_BAR_HIDDEN apply only on Honeycomb and later. There
		// the action bar is hidden at start, and onClick brings it back.
		if (ViewUtils.hasHoneycomb())
		{		
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			viewPager.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
			viewPager.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
			actionBar.hide();
		}
		final Intent intent = getIntent();
		// A missing "extra_image" extra gives -1, which leaves the pager on its first page.
		int pagerPosition = intent.getIntExtra("extra_image", -1);
		if (pagerPosition != -1)
		{
			viewPager.setCurrentItem(pagerPosition);
		}
	}

	private void configureWindow()
	{
		// The overlay feature lets the action bar float above the images instead of shrinking the
		// pager.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if (CameraHelper.isMobileDevice(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.actionbar_background));

		// Make the overflow menu show in the action bar even with a hardware menu key
		try
		{
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField(
					"sHasPermanentMenuKey");
			if(menuKeyField != null)
			{
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch (Exception ex)
		{
			// Ignore
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// flushCache runs on every pause. closeCache runs only in onDestroy, after
		// super.onDestroy.
		imageManager.flushCache();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		imageManager.closeCache();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		boolean rv = false;
		switch (id)
		{
		case android.R.id.home:
			// Home-as-up just finishes, returning to whatever launched this screen.
			this.finish();
			rv = true;
			break;
		default:
			rv = super.onOptionsItemSelected(item);
		break;
		}
		return rv;
	}

	
	
	private void loadCurrentImage()
	{
		// The index is the one SlidePageListener stored in DvartStore. Its source URL is the cache
		// key, and the result, possibly null, goes into currentBitmap.
		int index = DvartStore.getInstance().getCurrentIndex();
		
		String key = DvartUtils.getSourceUrl(index);
		currentBitmap = imageManager.getBitmap(key);
	
		if (currentBitmap == null)
		{
		}
	}

	/**
	 * Package-visible entry point called by SlidePageListener.
	 */
	final void reloadCurrentImage()
	{
		loadCurrentImage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.dvart_slide_gallery, menu);
		final MenuItem shareItem1 = menu.findItem(R.id.dvart_gallery_share);
		
		// Only the share item gets a click listener. Other items go to onOptionsItemSelected.
		shareItem1.setOnMenuItemClickListener(new SlideMenuClickListener(this));
		menuCreated = true;
		return true;
	}

	public ImageManager getImageManager()
	{
		return imageManager;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View arg0)
	{ 
		// Each tap shows the action bar when it is hidden and hides it when it is showing.
		ActionBar actionBar = getActionBar();
		
		if (!actionBar.isShowing())
		{
			actionBar.show();
		}
		else
		{
			actionBar.hide();
		}
	}
}
