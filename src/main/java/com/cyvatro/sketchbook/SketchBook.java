package com.cyvatro.sketchbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.autosave.AutoSaveTask;
import com.cyvatro.sketchbook.autosave.TombstoneManager;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.content.ContentView;
import com.cyvatro.sketchbook.database.DatabaseHelper;
import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.helpinfo.PreferencesSetting;
import com.cyvatro.sketchbook.update.activities.UpdateMainActivity;
import com.huahua.dd.c.R;

/**
 * The drawing canvas and the app's launcher activity. It holds the sketch view, the orientation
 * tracker and the brush database, runs the start sequence (splash, tour and agreement, autosave,
 * recovery) and hands results of the camera, the image picker, the tour, the gallery and the
 * preferences on to the canvas.
 */
public class SketchBook extends Activity {

	static private SketchBook instance = null;

	// Request codes; 1 and 2 are also used by LayerActionsView and 5 by StartupAnimationListener.
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_PICK_IMAGE = 2;
	static final int REQUEST_GALLERY = 3;
	static final int REQUEST_PREFERENCES = 4;
	static final int REQUEST_TOUR = 5;

	SplashView splashView = null;
	/** True on a cold start: the splash runs and may start the tour. */
	boolean showSplash = false;
	/** True while the agreement is not yet stored; passed on once to the tour as its first-run flag. */
	boolean statementPending = false;

	private ContentView sketchView = null;
	private CanvasOrientation orientationTracker = null;
	private DatabaseHelper db = null;

	private boolean editLocked = false;
	private boolean transformEnabled = true;

	/** Version code of the previous run (0 when there was none), read once per start. */
	private int lastVersionCode = 0;
	private int versionCode = 0;

	/** An image handed in by another app, imported once the start sequence is done. */
	private Uri pendingImportUri = null;
	/** A new canvas size handed in by the gallery (NEWW/NEWH), applied once the start sequence is done. */
	private int pendingWidth = 0;
	private int pendingHeight = 0;

	static public SketchBook getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set first: everything created below reaches this activity through getInstance().
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		ActivityHolder.setActivity(this);
		DisplayUtils.updateScreenMetrics(this);
		PreferenceStore.getInstance().initDefaults(this);

		Analytics.setTracking(PreferenceStore.getInstance().getBoolean("16", this));
		Analytics.startSketchBookTimer();

		if (CameraHelper.isMobileDevice(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		readVersionCodes();

		db = DatabaseHelper.getInstance(this);
		orientationTracker = new CanvasOrientation();

		// The canvas must exist before the tools are built (the undo and redo commands listen to
		// it), and the commands must be registered before the toolbar and palettes are laid out.
		sketchView = new ContentView(this);
		sketchView.initCanvas();
		BrushManager.getInstance().initialize(db);
		ColorPalette.getInstance().load(db);
		ComponentRegistry.preloadComponents();
		ComponentRegistry.addSymmetryAndShareCommands();
		sketchView.initLayout();
		// Starts the brush tool, which needs the shape bar's command made by initLayout.
		BrushManager.getInstance().loadPreferences();
		setContentView(sketchView);
		// The canvas is built anew on each create, and its views share numeric ids (1, 2) across
		// view types, so their saved states would be handed to the wrong views on a recreate.
		sketchView.setSaveFromParentEnabled(false);

		readLaunchIntent(getIntent());

		boolean agreed = getPreferences(0).getBoolean("com.cyvatro.sketchbook.agreement", false);
		statementPending = !agreed;
		showSplash = savedInstanceState == null;

		StartupAnimationListener startupListener = new StartupAnimationListener(this);
		if (showSplash) {
			splashView = new SplashView(this);
			addContentView(splashView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			Animation fade = new AlphaAnimation(1.0f, 0.0f);
			fade.setStartOffset(1500);
			fade.setDuration(500);
			fade.setFillAfter(true);
			fade.setAnimationListener(startupListener);
			splashView.startAnimation(fade);
		} else {
			// Recreated: no splash and no tour, but the rest of the start sequence still runs.
			startupListener.onAnimationEnd(null);
		}
	}

	private void readVersionCodes() {
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			versionCode = 0;
		}
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		lastVersionCode = preferences.getInt("last_version_code", 0);
		preferences.edit().putInt("last_version_code", versionCode).commit();
	}

	private void readLaunchIntent(Intent intent) {
		if (intent == null)
			return;
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey("NEWW") && extras.containsKey("NEWH")) {
			// Sent by SketchGallery ("InvokeFromGallery") when it was opened by another app.
			pendingWidth = extras.getInt("NEWW");
			pendingHeight = extras.getInt("NEWH");
		} else if (Intent.ACTION_SEND.equals(intent.getAction())) {
			pendingImportUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			pendingImportUri = intent.getData();
		}
	}

	// -- held objects ---------------------------------------------------------------------------

	public ContentView getSketchView() {
		return sketchView;
	}

	public CanvasOrientation getOrientationTracker() {
		return orientationTracker;
	}

	public DatabaseHelper getDatabaseHelper() {
		return db;
	}

	// -- preference-backed flags ---------------------------------------------------------------

	/** Offset painting: the stroke is drawn away from the finger. */
	public boolean isSessionActive() {
		return PreferenceStore.getInstance().getBoolean("0", this);
	}

	public boolean isSymmetryStopAtCenter() {
		return PreferenceStore.getInstance().getBoolean("2", this);
	}

	/** Brush and colour palettes shown at the screen edges. */
	public boolean isPaletteVisible() {
		return PreferenceStore.getInstance().getBoolean("12", this);
	}

	/** Brush shortcuts on the marking menu's edges. */
	public boolean isPaletteEnabled() {
		return PreferenceStore.getInstance().getBoolean("13", this);
	}

	/** Marking menu brushes keep their own colour. */
	public boolean isMarkingMenuEnabled() {
		return PreferenceStore.getInstance().getBoolean("14", this);
	}

	/**
	 * True when this is the first run of a version at or past the given version code after a run
	 * of an older one (or after none).
	 */
	public boolean isNewVersionSince(int code) {
		return lastVersionCode < code && versionCode >= code;
	}

	public void setCanvasInteractive(boolean interactive) {
		if (sketchView != null)
			sketchView.setToolBarExpanded(interactive, false);
	}

	// -- edit and canvas state -----------------------------------------------------------------

	/** True while the sketch is bound to a file saved in the gallery. */
	public void setEditLock(boolean locked) {
		editLocked = locked;
	}

	public boolean isEditLocked() {
		return editLocked;
	}

	/** Pan, zoom and rotate of the canvas view. */
	public void setTransformEnabled(boolean enabled) {
		transformEnabled = enabled;
		if (sketchView != null && sketchView.getCanvas() != null) {
			sketchView.getCanvas().setZoomLocked(!enabled);
			sketchView.getCanvas().setRotationLocked(!enabled);
		}
	}

	public boolean isTransformEnabled() {
		return transformEnabled;
	}

	public void setToolbarsVisible(boolean visible) {
		if (sketchView != null && sketchView.getToolBar() != null)
			sketchView.getToolBar().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/** A zoom or pan is in progress: the marking menu and panels close. */
	public void onCanvasChanging() {
		if (sketchView != null && sketchView.isMarkingMenuVisible())
			sketchView.hideAll(true);
	}

	/** A zoom or pan ended: redraw the whole view. */
	public void onCanvasChanged() {
		if (sketchView != null && sketchView.getCanvas() != null)
			sketchView.getCanvas().requestFullUpdate();
	}

	public void performUndo() {
		ToolManager.getInstance().invokeCommand("Undo", "Undo");
	}

	/** A popup of the given view opened: the soft keyboard goes away so it does not cover it. */
	public void sendInput(View view) {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr != null)
			inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// -- navigation ----------------------------------------------------------------------------

	public void openGallery() {
		startActivityForResult(new Intent(this, SketchGallery.class), REQUEST_GALLERY);
	}

	public void openPreferences() {
		startActivityForResult(new Intent(this, PreferencesSetting.class), REQUEST_PREFERENCES);
	}

	public void launchTour() {
		Intent intent = new Intent(this, SketchBookTour.class);
		intent.putExtra("com.cyvatro.sketchbook.agreement",
				getPreferences(0).getBoolean("com.cyvatro.sketchbook.agreement", false));
		startActivityForResult(intent, REQUEST_TOUR);
	}

	public void openStatement() {
		startActivity(new Intent(this, SketchBookStatement.class));
	}

	public void openNews() {
		CameraHelper.openUrl(getString(R.string.url_news), this);
	}

	public void launchUpdate() {
		startActivity(new Intent(this, UpdateMainActivity.class));
	}

	public void exitApp() {
		if (AutoSaveClient.getInstance().isStarted())
			AutoSaveClient.getInstance().stop();
		Analytics.endSketchBookTimer();
		finish();
	}

	// -- start-up, autosave and import ---------------------------------------------------------

	public void dismissSplash() {
		if (splashView != null) {
			splashView.clearAnimation();
			((ViewGroup) splashView.getParent()).removeView(splashView);
			splashView.releaseViews();
			splashView = null;
		}
	}

	public void startAutosave() {
		AutoSaveClient.getInstance().start();
		TombstoneManager.getInstance().setListener(new SketchBookAutosaveListener(this));
	}

	/**
	 * A new canvas asked for by the gallery comes first. Otherwise a sketch left in the autosave
	 * folder is restored (AutoSaveTask then imports a shared image), unless the last restore never
	 * finished; else a shared image is imported right away, or a default new sketch is started.
	 */
	public void checkRecovery() {
		if (pendingWidth > 0 && pendingHeight > 0) {
			GalleryManager.getInstance().setCanvasSize(pendingWidth, pendingHeight, true);
			pendingWidth = 0;
			pendingHeight = 0;
			return;
		}
		boolean lastRestoreFinished = getPreferences(Context.MODE_PRIVATE).getBoolean("auto_recover", true);
		if (lastRestoreFinished && TombstoneManager.getInstance().recoverConfigFiles())
			new AutoSaveTask().execute();
		else if (pendingImportUri == null)
			GalleryManager.getInstance().resetCurrentFile();
		else
			importSharedImage(true);
	}

	public void importSharedImage(boolean replace) {
		if (pendingImportUri != null) {
			Uri uri = pendingImportUri;
			pendingImportUri = null;
			importImage(uri, replace);
		}
	}

	private void importImage(Uri uri, boolean replace) {
		ImportTemplateTask task = new ImportTemplateTask(this);
		task.setReplaceExisting(replace);
		// doInBackground casts its parameters to Uri[], so the array is passed as such.
		task.execute(new Uri[] { uri });
	}

	/**
	 * Called when an image or sketch has been loaded into the canvas.
	 */
	public void applySketchState(Boolean ok, boolean replaced) {
		if (sketchView == null)
			return;
		// The loaded file brings its own size: the canvas and its display follow it.
		com.cyvatro.sketchbook.universal.history.CanvasManager.getInstance().syncCanvasSize(true);
		sketchView.getCanvas().requestFullUpdate();
		if (sketchView.getLayerEditor() != null) {
			sketchView.getLayerEditor().refreshLayerViews();
			sketchView.getLayerEditor().updateLayerPreview();
		}
		sketchView.getCanvas().clearDirty();
		if (ok == null || !ok.booleanValue()) {
			Toast.makeText(this, R.string.msg_import_failed, Toast.LENGTH_LONG).show();
		}
	}

	// -- activity ------------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ActivityHolder.setActivity(this);
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK && sketchView.getLayerEditor() != null)
				sketchView.getLayerEditor().loadPendingImage(0);
			break;
		case REQUEST_PICK_IMAGE:
			if (resultCode == RESULT_OK && data != null && data.getData() != null
					&& sketchView.getLayerEditor() != null)
				sketchView.getLayerEditor().loadImage(data.getData());
			break;
		case REQUEST_TOUR:
			if (resultCode == RESULT_OK) {
				getPreferences(0).edit().putBoolean("com.cyvatro.sketchbook.agreement", true).commit();
				// Seen once: the tour no longer opens at start unless asked for from the menu.
				PreferenceStore.getInstance().putBoolean("3", false, this);
				Analytics.logEluaResponse(true);
			} else if (!getPreferences(0).getBoolean("com.cyvatro.sketchbook.agreement", false)) {
				// The agreement was declined on the first run.
				Analytics.logEluaResponse(false);
				finish();
			}
			break;
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK && data != null) {
				if (data.getData() != null) {
					// The canvas now shows a sketch of the gallery.
					setEditLock(true);
					importImage(data.getData(), data.getBooleanExtra("autosavewhileloading", false));
				} else if (data.hasExtra("NEWW") && data.hasExtra("NEWH")) {
					setEditLock(false);
					GalleryManager.getInstance().setCanvasSize(data.getIntExtra("NEWW", 0),
							data.getIntExtra("NEWH", 0), true);
				}
			}
			break;
		case REQUEST_PREFERENCES:
			Analytics.setTracking(PreferenceStore.getInstance().getBoolean("16", this));
			Analytics.logAppPreferences(this);
			setCanvasInteractive(PreferenceStore.getInstance().getBoolean("9", this));
			sketchView.setPaletteVisibility(isPaletteVisible());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PreferenceStore.getInstance().getBoolean("backundo", this))
				performUndo();
			else
				new ExitDialog(this).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayUtils.updateScreenMetrics(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		ActivityHolder.setActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (BrushManager.getInstance().isInitialized())
			BrushManager.getInstance().saveChanged(db);
		if (ColorPalette.getInstance().isInitialized())
			ColorPalette.getInstance().save(db);
		if (AutoSaveClient.getInstance().isStarted())
			AutoSaveClient.getInstance().saveConfig();
	}
}
