/*
 * Full-screen activity that pages through gallery items and acts on the item GalleryManager
 * reports as current: edit, favourite, share as PNG, JPEG or PSD, rotate, delete, and upload
 * through DeviantArtClient. Action-bar buttons are custom views whose listener classes call back
 * into this activity; other actions arrive through public methods taking a MenuItem. Editing sets
 * a file Uri as the activity result and finishes. Upload passes through authorization (request
 * 101) and then an upload activity (request 8), whose JSON result is shown in a dialog.
 */
package com.cyvatro.sketchbook;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cyvatro.sketchbook.dvart.activity.DvartUploadActivity;
import com.cyvatro.sketchbook.dvart.activity.ShareCopyLinkActivity;
import com.cyvatro.sketchbook.dvart.api.DeviantArtClient;
import com.cyvatro.sketchbook.gallery.GalleryItem;
import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.helpers.ActivityTracker;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.nativeinterface.GalleryInterface;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

import java.io.File;

import org.json.JSONObject;

public class SketchSlideGallery extends Activity {
	/**
	 * Set in onCreate and not reset in onDestroy, so it refers to the most recently created
	 * gallery activity.
	 */
	private static SketchSlideGallery instance = null;
	
	com.cyvatro.sketchbook.gallery.SlideGalleryView		gallery		= null;
	
	/**
	 * Null until onCreateOptionsMenu runs; refreshFavoriteState checks for this, so it is safe to
	 * call earlier.
	 */
	private Menu optionsMenu = null;
	
	/**
	 * Built on the first confirmDelete and reused afterwards.
	 */
	private MessageDialog deleteDialog = null;	
	
	public static SketchSlideGallery getInstance() {
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		PreferenceStore.getInstance().initDefaults(this);
		
		// Order matters: setupActionBar calls requestFeature, which the platform only accepts
		// before setContentView, and setupGallery calls setContentView.
		setupActionBar();
		setupGallery();
		
		// Preference "16" turns analytics tracking on or off each time the activity is created.
		if( PreferenceStore.getInstance().getBoolean("16", this) )
		{
			Analytics.setTracking( true );
		}
		else
		{        
		    Analytics.setTracking( false );
		}
	}
	
	private void setupGallery() {
		gallery = new com.cyvatro.sketchbook.gallery.SlideGalleryView(this);
		gallery.setBackgroundColor(Color.BLACK);
		// The view receives the visible item list once here. Later changes reach it through reload
		// calls and the GalleryManager callback registered in onResume.
		gallery.init(this,GalleryManager.getInstance().getVisibleItems());
		gallery.reload();
		setContentView(gallery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));		
	}
	
	private void setupActionBar() {
		// The overlay action bar lets the gallery draw underneath it, full screen.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		if (CameraHelper.isMobileDevice(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActionBar bar = getActionBar();
	    bar.setDisplayUseLogoEnabled(false);
	    bar.setDisplayHomeAsUpEnabled(true);
	    bar.setDisplayShowTitleEnabled(false);
	    Resources res = getResources();
	    Drawable drawable = res.getDrawable(R.color.actionbar_background);
	    bar.setBackgroundDrawable(drawable);
		DisplayUtils.updateScreenMetrics(this);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The menu key brings back a hidden action bar. The event still goes to the
			// superclass, so default key handling also runs.
			case KeyEvent.KEYCODE_MENU: {
				ActionBar bar = getActionBar();
				if( bar == null ) break;
				if( bar.isShowing() == false )
					bar.show();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.d("SlideGallery", "onResume!");
		super.onResume();
		// Registered again on every resume, so the view receives GalleryManager changes whenever
		// it is in the foreground.
		GalleryManager.getInstance().setCallback(gallery);
		ActivityTracker.start(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GalleryManager.getInstance().stopLoading();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ActivityTracker.stop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bResult = false;
		switch (item.getItemId()) {
		// The up arrow finishes without setting a result, so the caller receives RESULT_CANCELED;
		// only returnPath sets a result before finishing.
		case android.R.id.home: {
			finish();
			bResult = true;
			break;
		}
		default: {
			bResult = super.onOptionsItemSelected(item);
			break;
		}
		}
		return bResult;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		Log.i("SketchSlideGallery", "finish");
		super.finish();
	}
	
	//options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		optionsMenu = menu1;
		this.getMenuInflater().inflate(R.menu.slide_gallery, menu1);

		// Each toolbar item uses an ImageButton action view, so taps go to its OnClickListener
		// instead of onOptionsItemSelected.
		ImageButton editbtn = (ImageButton)menu1.findItem(R.id.gallery_edit).getActionView();
		editbtn.setBackgroundResource(R.drawable.sbimage_view_bkg);
		editbtn.setImageResource(R.drawable.gallery_edit);
		editbtn.setOnClickListener(new EditClickListener(this));
		ActivityTracker.attach (editbtn,new ActivityTracker (SketchSlideGallery.getInstance(), SketchSlideGallery.this.getString(R.string.gallery_cmd_edit)));

		
		ImageButton favbtn = (ImageButton)menu1.findItem(R.id.gallery_favorite).getActionView();
		favbtn.setBackgroundResource(R.drawable.sbimage_view_bkg);
		favbtn.setImageResource(R.drawable.gallery_star_off);
		favbtn.setOnClickListener(new FavoriteClickListener(this));
		ActivityTracker.attach (favbtn,new ActivityTracker (SketchSlideGallery.getInstance(), SketchSlideGallery.this.getString(R.string.gallery_cmd_favorite)));

		
		ImageButton sharebtn = (ImageButton)menu1.findItem(R.id.gallery_share).getActionView();
		sharebtn.setBackgroundResource(R.drawable.sbimage_view_bkg);
		sharebtn.setImageResource(R.drawable.gallery_share);
		sharebtn.setOnClickListener(new ShareMenuClickListener(this));
		ActivityTracker.attach (sharebtn,new ActivityTracker (SketchSlideGallery.getInstance(), SketchSlideGallery.this.getString(R.string.gallery_cmd_share)));

		
		ImageButton rotateLeftbtn = (ImageButton)menu1.findItem(R.id.gallery_rotateleft).getActionView();
		rotateLeftbtn.setBackgroundResource(R.drawable.sbimage_view_bkg);
		rotateLeftbtn.setImageResource(R.drawable.gallery_rotate_left);
		rotateLeftbtn.setOnClickListener(new RotateLeftClickListener(this));
		
		
		ImageButton rotateRightbtn = (ImageButton)menu1.findItem(R.id.gallery_rotateright).getActionView();
		rotateRightbtn.setBackgroundResource(R.drawable.sbimage_view_bkg);
		rotateRightbtn.setImageResource(R.drawable.gallery_rotate_right);
		rotateRightbtn.setOnClickListener(new RotateRightClickListener(this));
		
		ImageButton deletebtn = (ImageButton)menu1.findItem(R.id.gallery_delete).getActionView();
		deletebtn.setBackgroundResource(R.drawable.sbimage_view_bkg);
		deletebtn.setImageResource(R.drawable.gallery_delete);
		deletebtn.setOnClickListener(new DeleteClickListener(this));
		ActivityTracker.attach (deletebtn,new ActivityTracker (SketchSlideGallery.getInstance(), SketchSlideGallery.this.getString(R.string.gallery_cmd_delete)));
		
        // Checked only when the menu is built, so a later change to the age flag shows only once
        // the menu is recreated.
        if( AppFlags.isUserUnder13( this ) )
        {
           // hide the upload menu item
           MenuItem upload_dvart = menu1.findItem( R.id.gallery_upload2dvart );
           upload_dvart.setVisible(false);
        }
			
		// Sets the star image and checked state for the current item now that the favourite button
		// exists.
		refreshFavoriteState();
		
        return super.onCreateOptionsMenu(menu1);
	}
	static public void shareText( Context context, String str )
	{
		// Wraps the text in an ACTION_SEND plain-text intent and passes it to
		// ShareCopyLinkActivity.shareCopyLink.
		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share...");
        intent.putExtra(Intent.EXTRA_TEXT, str);

        ShareCopyLinkActivity.shareCopyLink(context, intent);
	}
	
	/**
	 * Expects a JSON object with a "status" field. For "success" it reads "url" and shows a dialog
	 * with share-link and open-in-browser buttons. For "error" it shows "error" as the title and
	 * "error_description" as the message. Any other status, or a null string, shows nothing.
	 * Malformed JSON or a missing field throws a JSONException, which the catch only prints.
	 */
	static public void showDvartResult( final Context context, String jsonString )
	{
		if( jsonString != null )
		{
			try {
				JSONObject json = new JSONObject(jsonString);
				String status = json.getString("status");
				if( status.equals("success") )
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					final String url = json.getString("url");
					final String dialogTitle = context.getString(R.string.dvart_submit_success);
					final String  dialogMsg = context.getString(R.string.dvart_submit_success_des);
					final String shareMsg = context.getString(R.string.dvart_shareLink);
				    builder.setTitle(dialogTitle);
				    builder.setMessage(dialogMsg);
				    builder.setNegativeButton(shareMsg, new ShareLinkListener(context,url) );
				    builder.setPositiveButton(context.getString(R.string.cmd_open_in_browser), new OpenInBrowserListener(url,context));
				    
				    AlertDialog dialog = builder.create();
				    dialog.show();
				}
				else if( status.equals("error") )
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					String errorMsg	 = json.getString("error_description");
					String errorTitle = json.getString("error");
					builder.setMessage(errorMsg);
					builder.setTitle(errorTitle);
					builder.setPositiveButton(context.getString(R.string.dvart_confirm), new DismissListener());
					
					AlertDialog dialog = builder.create();
				    dialog.show();
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

    /**
     * After request 101 returns OK, the client joins its default group, and the upload starts at
     * once if it now reports a login. Request 8 is the upload activity started by
     * startDvartUpload; its "dvart_upload_result_key" extra holds the JSON for showDvartResult.
     * Any other code or result goes only to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// DA authorization.
        if (requestCode == 101 &&
            resultCode == Activity.RESULT_OK)
        {
            DeviantArtClient.getInstance().joinDefaultGroup();
            
            // check status again
            if(DeviantArtClient.getInstance().isLoggedIn())
            {
                startDvartUpload();
            }
        }
        // DA upload.
        else if(requestCode == 8 &&
                resultCode == Activity.RESULT_OK)
        {
            String jsonString = data.getStringExtra("dvart_upload_result_key");
            showDvartResult(this, jsonString);
        }
        
        super.onActivityResult(requestCode, resultCode, data);
        
    } // end onActivityResult

    private void startDvartUpload(){
    	// With no current item nothing happens. Otherwise the TIFF path, thumbnail path and TIFF
    	// size travel as extras, and the result comes back under request 8.
    	GalleryItem current_item = GalleryManager.getInstance().getCurrentItem();
    	if (current_item != null){

        	final String tiff_path = current_item.getTiffFile().getAbsolutePath();
        	final String thumbnail_path = current_item.getThumbFile().getAbsolutePath();
        	int tiff_width = current_item.getTiffWidth();
        	int tiff_height = current_item.getTiffHeight();
        	Intent intent = new Intent(this, DvartUploadActivity.class);
            Bundle bundle = new Bundle(); 
            bundle.putInt("local_tiff_width", tiff_width);
            bundle.putInt("local_tiff_height", tiff_height);
            bundle.putString("local_tiff_path", tiff_path);
            bundle.putString("local_thumb_path", thumbnail_path);
            intent.putExtras(bundle);
            
            startActivityForResult(intent, 8);    	    		
    	}
    	
    }
    public void onUpload2Dvart(MenuItem item) {

        // A user who is not logged in is sent to authorization first; onActivityResult resumes
        // with startDvartUpload once that returns OK and the client reports a login.
        if (!DeviantArtClient.getInstance().isLoggedIn())
        {
            DeviantArtClient.getInstance().startAuthorization(instance);
        }
        else
        {
        	startDvartUpload();
        }
        

    }
    
	/**
	 * The TIFF file itself is rotated by the native GalleryInterface (false here, true in
	 * onRotateRight). The thumbnail is then reloaded and the view redrawn so the change shows.
	 */
	public void onRotateLeft(MenuItem item) {
		if( !hasSelection() ) return;
		GalleryItem current_item = GalleryManager.getInstance().getCurrentItem();
		GalleryInterface.rotatetiff(current_item.getTiffFile().getAbsolutePath(), false);
		current_item.reloadThumbnail();
		gallery.reload();
	}

	public void onRotateRight(MenuItem item) {
		if( !hasSelection() ) return;
		GalleryItem current_item = GalleryManager.getInstance().getCurrentItem();
		GalleryInterface.rotatetiff(current_item.getTiffFile().getAbsolutePath(), true);
		current_item.reloadThumbnail();
		gallery.reload();
	}
	
	public void onDelete(MenuItem item){
		confirmDelete();
	}
	
	/**
	 * The type codes passed to ShareIntentTask are 0 for PNG, 1 for JPEG and 2 for PSD, matching
	 * the three share handlers.
	 */
	public void onSharePNGClick(MenuItem item ) {
		if (hasSelection() ){
			Analytics.logGallerySharePng();
			Analytics.logShareDocument("png");
			// SDK 14 and later go through shareImageAsync; older versions use
			// shareImageAsyncNoItem, which checks the selection a second time. Both start the same
			// task.
			if (Build.VERSION.SDK_INT >= 14)
				shareImageAsync(item, 0);
			else
				shareImageAsyncNoItem(0);
		}
	}

	public void onShareJPEGClick(MenuItem item ) {
		if (hasSelection() ){
			Analytics.logGalleryShareJpeg();
			Analytics.logShareDocument("jpeg");
			if (Build.VERSION.SDK_INT >= 14)
				shareImageAsync(item, 1);
			else
				shareImageAsyncNoItem(1);
		}
	}
	public void onSharePSDClick(MenuItem item ) {
		
		if (hasSelection() ){
			Analytics.logGallerySharePsd();
			Analytics.logShareDocument("psd");
			if (Build.VERSION.SDK_INT >= 14)
				shareImageAsync(item, 2);
			else
				shareImageAsyncNoItem(2);
			
		}
	}
	
	final void confirmDelete() {
		if( !hasSelection() ) return;
		// The yes and no buttons go to DeleteConfirmListener and DeleteCancelListener, which both
		// hold this activity.
		if (deleteDialog == null) {
			deleteDialog = new MessageDialog(this);
			deleteDialog.setTitle(R.string.delete);
			deleteDialog.setMessage(R.string.msg_delete_sketch);
			deleteDialog.setButton(DialogInterface.BUTTON1, R.string.dialog_btn_yes, new DeleteConfirmListener( this ));
			deleteDialog.setButton(DialogInterface.BUTTON2, R.string.dialog_btn_NO, new DeleteCancelListener( this ));
		}
		deleteDialog.show();
	}

	final void deleteCurrent() {
		if( !hasSelection() ) return;
		GalleryItem item = GalleryManager.getInstance().getCurrentItem();
		if (item != null) {
			item.delete();
			// Updates the star to match whichever item is current after the delete.
			refreshFavoriteState();
		}
	}

	public void refreshFavoriteState() {
		// Does nothing before the menu exists or while no item is current; otherwise the star
		// image and checked state follow the item's favourite flag.
		if (optionsMenu != null) {
			GalleryItem item = GalleryManager.getInstance().getCurrentItem();
			if (item != null) {
				MenuItem menuItem = optionsMenu
						.findItem(R.id.gallery_favorite);
				if (menuItem != null) {
					if (item.isFavorite()) {
						((ImageButton) menuItem.getActionView())
								.setImageResource(R.drawable.gallery_star_on);
						
						menuItem.setChecked(true);
					} else {
						
						
						((ImageButton) menuItem.getActionView())
								.setImageResource(R.drawable.gallery_star_off);
						menuItem.setChecked(false);
					}
				}
			}
		}
	}
	
	final void editCurrent() {
		if( !hasSelection() ) return;
		File file = GalleryManager.getInstance().getCurrentItemFile();
		String path = file.getAbsolutePath();
		Log.d("sketchbook", "Edit File Path : " + path);
		if (path != null) {
			// returnPath sets the file Uri as the result and finishes, so the starting activity
			// receives the Uri in its onActivityResult.
			returnPath( path );
		}
	}

	private boolean hasSelection()
	{
		// A selection means GalleryManager has a current item file. Without one, the user sees a
		// short toast and callers return early.
		File file = GalleryManager.getInstance().getCurrentItemFile();
		if( file == null )
		{
			Toast.makeText( this, R.string.gallery_selectnotice, Toast.LENGTH_SHORT ).show();
			return false;
		}
		return true;
	}
	
	private Uri toFileUri(String path) {
		// A null path gives a null Uri, which setResultUri treats as "no new sketch selected".
		Uri uri = (path != null) ? Uri.fromFile(new File(path)) : null;
		return uri;
	}

	public void returnPath(String path) {
		setResultUri(toFileUri(path), false);
		finish();
	}

	/**
	 * A non-null Uri becomes the result data, with the "autosavewhileloading" extra added only
	 * when requested. The only call in this class passes false, so that extra is never added from
	 * here.
	 */
	private void setResultUri(Uri u, boolean autoSaveWhileBackground) {
		// null url means no new sketch is selected
		if (u != null) {
			Intent returnIntent = new Intent();
			returnIntent.setData(u);
			if (autoSaveWhileBackground == true) {
				Bundle b = new Bundle();
				b.putBoolean("autosavewhileloading", autoSaveWhileBackground);
				returnIntent.putExtras(b);
			}
			setResult(RESULT_OK, returnIntent);
		} else {
			// just return to the previous activity without any change
			setResult(RESULT_OK, null);
		}
	}

	private void shareImageAsync(MenuItem item, int fileType) {
		// The task receives this activity, plus the type code as a one-element Integer array;
		// AsyncTask requires execute to be called on the UI thread.
		ShareIntentTask shareTask = new ShareIntentTask(this);
		shareTask.execute(new Integer[] { fileType });
	}
	
	private void shareImageAsyncNoItem(int fileType) {
		if (hasSelection() ){
	    	ShareIntentTask shareTask = new ShareIntentTask(this);
			shareTask.execute(new Integer[] { fileType });
		}
	}
	
	
	
}
