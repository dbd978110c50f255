/*
 * Runs the sketch gallery screen, which shows saved sketches in a grid and hands a chosen sketch,
 * canvas size or image back to whichever activity started it. onCreate and readIntentFlags set
 * static flags from the incoming intent (typed intent, music player, deviantART, SketchBook).
 * returnResult, onSizeSelected and the finishWith methods read those flags to decide what result
 * to set before finishing. Child activities for picking, cropping, the camera, the slide gallery
 * and the deviantART gallery are started with numeric request codes and are routed back through
 * onActivityResult. GalleryManager's singleton holds the selection and filter state, and
 * onResume/onPause attach and detach the grid as its listener.
 */
package com.cyvatro.sketchbook;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.cyvatro.sketchbook.gallery.ExportBrowser;
import com.cyvatro.sketchbook.gallery.GalleryBrowser;
import com.cyvatro.sketchbook.gallery.GalleryItem;
import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.gallery.ImportBrowser;
import com.cyvatro.sketchbook.gallery.CanvasSizeDialog;
import com.cyvatro.sketchbook.gallery.NewSketchListener;
import com.cyvatro.sketchbook.gallery.SketchGridView;
import com.cyvatro.sketchbook.gallery.ThumbnailManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.ActivityTracker;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.layereditor.LayerEditor;
import com.cyvatro.sketchbook.nativeinterface.GalleryInterface;
import com.cyvatro.sketchbook.nativeinterface.PaintCoreImage;
import com.cyvatro.sketchbook.nativeinterface.TiffImageInterface;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.cyvatro.sketchbook.widgets.SBNavigatorBar;
import com.cyvatro.utilities.ScreenUtils;
import com.huahua.dd.c.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
@TargetApi(14)
public class SketchGallery extends Activity implements ActionBar.TabListener, NewSketchListener {
    /**
     * Static, so these flags are shared by every instance and survive between launches.
     * readIntentFlags resets and re-reads them on create, new intent and restart.
     */
    static public boolean fromIntent = false;
    static public boolean fromDeviantArt = false;
    static public boolean fromSketchBook = false;

    private ViewSwitcher viewSwitcher;
    private SketchGridView contentGrid;

    private static SketchGallery instance;

    /**
     * Unlike the flags above, this is per instance. It is read by returnResult to choose the
     * square-crop path.
     */
    public boolean fromMusicPlayer = false;

    public boolean getFromIntent() {
        return fromIntent;
    }

    /**
     * Builds the result from the gallery's current item, reusing the launching intent. With no
     * current item it cancels. For deviantART callers no URI is made; the TIFF and thumbnail paths
     * and sizes go in extras instead. For music-player callers it starts a 160x160 square crop
     * under request code 4 and returns early without finishing; onActivityResult then forwards the
     * crop result and finishes. If no crop activity exists, the plain URI is returned instead.
     */
    public void returnResult() {
        Uri uri = null;
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        GalleryItem item = GalleryManager.getInstance().getCurrentItem();
        if (item == null) {
            intent.setData(null);
            setResult(RESULT_CANCELED, intent);
        } else {
            if (!fromDeviantArt)
            {
                // Only non-deviantART callers get a file on disk and a media URI. In the
                // deviantART branch uri stays null.
                File albumFile = item.prepareFile(true);
                uri = GalleryManager.getMediaUri(this, albumFile);
            }
            if (fromMusicPlayer) {
                try {
                    Intent newIntent = new Intent("com.android.camera.action.CROP");
                    newIntent.setDataAndType(uri, "image/*");
                    newIntent.putExtra("crop", "true");
                    newIntent.putExtra("aspectX", 1);
                    newIntent.putExtra("aspectY", 1);
                    newIntent.putExtra("outputX", 160);
                    newIntent.putExtra("outputY", 160);
                    newIntent.putExtra("return-data", true);
                    startActivityForResult(newIntent, 4);
                    return;
                } catch (ActivityNotFoundException anfe) {
                    intent.setData(uri);
                    setResult(RESULT_OK, intent);
                }
            } else {
                if (fromDeviantArt)
                {
                    final String local_tiff_path = item.getTiffFile().getAbsolutePath();
                    final String local_thumb_path = item.getThumbFile().getAbsolutePath();
                    final int local_tiff_width = item.getTiffWidth();
                    final int local_tiff_height = item.getTiffHeight();
                    final Bundle bundle = new Bundle();
                    bundle.putInt("local_tiff_width", local_tiff_width);
                    bundle.putInt("local_tiff_height", local_tiff_height);
                    bundle.putString("local_tiff_path", local_tiff_path);
                    bundle.putString("local_thumb_path", local_thumb_path);

                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                else
                {
                    intent.setData(uri);
                    setResult(RESULT_OK, intent);
                }
            }
        }
        finish();
    }

    /**
     * Returns the instance most recently registered in onCreate or onResume. It may differ from
     * this when several gallery activities exist.
     */
    public static SketchGallery getInstance() {
        return instance;
    }

    private OrientationEventListener orientationListener;

    private SBNavigatorBar navigatorBar = null;
    private Menu optionsMenu = null;
    private ThumbnailManager thumbnailManager=null;

    /**
     * Holds the views that are currently registered for gallery updates. Filled in onResume and
     * emptied in onPause. Being a set, re-adding contentGrid on repeated onResume calls keeps a
     * single entry.
     */
    Set activeViews = new java.util.HashSet();

    /**
     * Filter index: 0 for all sketches, 1 for starred, matching the navigator item ids. It is
     * passed to loadFolder and setFilterMode.
     */
    int currentTab = 0;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flags must be read before the spinner decision and setupGallery below, because both
        // branch on fromIntent.
        readIntentFlags(getIntent());
        setInstance(this);
        DisplayUtils.updateScreenMetrics(this);
        ActivityHolder.setActivity(this);
        PreferenceStore.getInstance().initDefaults(this);

        if (ScreenUtils.getApiLevel() > 13) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // Phones are locked to portrait. The metrics are refreshed again after this request.
        if (CameraHelper.isMobileDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        DisplayUtils.updateScreenMetrics(this);

        Log.d("Gallery", "Create!");

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_gallery, null);
        this.setContentView(view);

        contentGrid = (SketchGridView) view.findViewById(R.id.gallery_content);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.gallery_viewswitcher);

        navigatorBar = (SBNavigatorBar) view.findViewById(R.id.gallery_navigator);
        navigatorBar.addItem(0, R.string.gallery_tab_all, true);
        navigatorBar.addItem(1, R.string.gallery_tab_starred, false);
        navigatorBar.setSelectItem(0);
        navigatorBar.setOnItemClickListener(new NavigatorItemClickListener(this));

        // The listener is built disabled here. onResume enables it and onPause disables it, so
        // orientation events arrive only while the screen is in the foreground.
        orientationListener = new GalleryOrientationListener(this, getInstance(), SensorManager.SENSOR_DELAY_UI);

        // configure the action bar
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // set action bar background
        Drawable background = getResources().getDrawable(R.drawable.actionbar_background);
        actionBar.setBackgroundDrawable(background);

        // Resets the gallery singleton's selection to the first item on every create.
        GalleryManager.getInstance().setCurrentIndex(0);
        if (Build.VERSION.SDK_INT >= 14) {
            actionBar.setHomeButtonEnabled(true);
        }

        // The stored boolean under this preference key turns analytics tracking on or off for the
        // whole session.
        boolean analyticsFlag = PreferenceStore.getInstance().getBoolean(
                "16", this);
        if (analyticsFlag) {
            Analytics.setTracking(true);
        } else {
            Analytics.setTracking(false);
        }

        // Stays false while the spinner and gallery are being set up, and becomes true only after
        // setupGallery returns.
        initialized = false;

        // The pull-down navigation is shown only to users who are not flagged as under 13, and
        // only when the gallery was opened normally rather than through a typed intent.
        if (!AppFlags.isUserUnder13(this) && !SketchGallery.fromIntent) {
            setupNavigationSpinner();
        }

        setupGallery();
        initialized = true;
    }

    Spinner navigationSpinner = null;
    boolean initialized = false;

    /**
     * Result code 7 comes back to onActivityResult, where a cancel finishes this gallery as well.
     */
    final void openDvartGallery() {
        final Intent intent = new Intent(this, DvartGallery.class);

        this.startActivityForResult(intent, 7);
    }

    /* Setup pull-down navigation menu */
    public void setupNavigationSpinner() {
        // Puts a spinner of the gallery_navi strings into the action bar as its custom view. It
        // has 25 dp of padding on each side, converted to pixels.
        final ActionBar actionBar = this.getActionBar();
        final SketchGallery self = this;

        // prep the spinner navigation menu
        this.navigationSpinner = new Spinner(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                self.getResources().getStringArray(R.array.gallery_navi));

        this.navigationSpinner.setAdapter(adapter);

        SpinnerSelectListener handler = new SpinnerSelectListener(self);
        this.navigationSpinner.setOnItemSelectedListener(handler);

        // set layout params and add it to the actionBar
        final int pad = DisplayUtils.toPixels(25);

        final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.LEFT;
        this.navigationSpinner.setPadding(pad, 0, pad, 0);
        // The custom view is only drawn once DISPLAY_SHOW_CUSTOM is on. Calling this method a
        // second time would toggle the flag back off.
        actionBar.setCustomView(this.navigationSpinner, layoutParams);

        // flip only the DISPLAY_SHOW_CUSTOM option, leaving the other
        // display options as they are
        actionBar.setDisplayOptions(
                actionBar.getDisplayOptions() ^ ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
     * Request code 2: an OK result with data is passed straight through as this gallery's result.
     */
    public void openSlideGallery() {
        Intent intent = new Intent(this, SketchSlideGallery.class);
        startActivityForResult(intent, 2);
    }

    private static void setInstance(SketchGallery gallery) {
        instance = gallery;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        readIntentFlags(intent);
    }

    /**
     * Clears all three intent flags first, so a stale value from an earlier launch never leaks in.
     * fromIntent becomes true only when the intent has a MIME type and reading the extras does not
     * throw. An intent without a type returns early from inside the try, so readSketchBookFlag is
     * skipped and fromSketchBook keeps its previous value.
     */
    private void readIntentFlags(Intent intent) {
        fromIntent = false;
        fromDeviantArt = false;
        fromMusicPlayer = false;

        if (intent != null) {
            try {
                String type = intent.getType();
                if (type == null) {
                    return;
                }

                Bundle b = intent.getExtras();
                if (b != null) {
                    if (b.containsKey("fromMusicPlayer")) {
                        fromMusicPlayer = b.getBoolean("fromMusicPlayer", false);
                    }

                    if (b.containsKey("fromdeviantART"))
                    {
                        fromDeviantArt = b.getBoolean("fromdeviantART", false);
                    }
                }

                // an intent with a type: the gallery was invoked through an intent
                fromIntent = true;
            } catch (Exception e) {
                Log.i("Exception", e.getMessage());
            }
        } // intent null check

        // also check for intents sent by SketchBook itself
        readSketchBookFlag(intent);
    }

    /**
     * Sets fromSketchBook only when the "SketchBook" extra holds exactly the string "SketchBook".
     * A missing intent, missing extras or any other value leaves it false.
     */
    private void readSketchBookFlag(Intent intent) {
        fromSketchBook = false;
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                if (b.containsKey("SketchBook")) {
                    String invoke = b.getString("SketchBook");
                    if (invoke != null && invoke.equals("SketchBook")) {
                        fromSketchBook = true;
                    }
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The intent flags are re-read on restart. A typed-intent launch also reloads the app
        // folder, so sketches saved while the gallery was stopped appear.
        readIntentFlags(getIntent());

        if (SketchGallery.fromIntent) {
            File folder = StorageUtility.getAppRoot();
            GalleryManager.getInstance().loadFolder(folder, currentTab);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("Gallery", "Start!");
        Analytics.startSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Detaches every GalleryManager listener, undoing the addListener in onResume, so the
        // paused grid gets no updates.
        GalleryManager.getInstance().resetListeners();

        activeViews.clear();
        orientationListener.disable();

        Log.d("Gallery", "Pause!");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Gallery", "Stop!");
        ActivityTracker.stop(this);

        Analytics.endSession(this);
    }

    @Override
    protected void onResume() {
        // Re-registers this activity as the shared instance before anything else runs. This
        // matters because onActivityResult calls onResume directly.
        setInstance(this);
        super.onResume();

        GalleryManager.getInstance().addListener(contentGrid);
        activeViews.add(contentGrid);
        orientationListener.enable();

        // Re-applies the remembered tab filter and forces the grid to redraw, since the data may
        // have changed while paused.
        GalleryManager.getInstance().setFilterMode(currentTab);
        contentGrid.invalidateViews();

        ActivityTracker.start(this);
        Log.d("Gallery", "Resume!");
    }

    /**
     * The switcher has two children, the grid and the no-sketch page, so showNext toggles between
     * them. Index 0 moves away from the grid to the empty page. There the description text is
     * hidden for SketchBook callers and shown otherwise. Any positive index moves back to the
     * grid. Negative values do nothing.
     */
    public void switchView(int index) {
        View currentView = viewSwitcher.getCurrentView();
        if (index == 0) {
            if (currentView == contentGrid) {
                View descriptionView = viewSwitcher.findViewById(R.id.no_sketch_description);
                if (descriptionView != null) {
                    if (fromSketchBook) {
                        descriptionView.setVisibility(View.GONE);
                    } else {
                        descriptionView.setVisibility(View.VISIBLE);
                    }
                }
                viewSwitcher.showNext();
            }
        } else if (index > 0) {
            if (currentView != contentGrid) {
                viewSwitcher.showNext();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("Gallery", "Destroy!!");
        // Releases ThumbnailManager through its static release call. The instance kept in
        // thumbnailManager is not referenced here.
        ThumbnailManager.release();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        GalleryBrowser browser;

        switch (id) {
            case 0:
                browser = new ImportBrowser(this);
                return createDialog(browser);

            case 1:
                browser = new ExportBrowser(this);
                return createDialog(browser);

            default:
                return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When SketchBook opened the gallery through a typed intent, no menu is built. optionsMenu
        // is left null, so onConfigurationChanged skips the rebuild.
        if (SketchGallery.fromIntent && SketchGallery.fromSketchBook) {
            this.optionsMenu = null;
            return true;
        }

        // save the current menu for later modification
        this.optionsMenu = menu;
        MenuInflater inflater = getMenuInflater();
        {
            MenuItem fav = menu.findItem(R.id.gallery_favorite);
            if (fav != null) {
                fav.setCheckable(true);
            }
        }

        inflater.inflate(R.menu.gallery, menu);

        // The add item's action view is an ImageButton from the menu resource. Its look, click
        // handler and tracker are set in code. onConfigurationChanged repeats this setup, so both
        // must change together.
        final ImageButton imageButton = (ImageButton) menu.findItem(
                R.id.submenu_add).getActionView();
        imageButton.setBackgroundResource(R.drawable.sbimage_view_bkg);
        imageButton.setImageResource(R.drawable.gallery_new);
        imageButton.setOnClickListener(new AddButtonClickListener(this));

        ActivityTracker.attach(imageButton, new ActivityTracker(getInstance(),
                getString(R.string.command_new)));

        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Clears and re-inflates the saved menu so the add button is rebuilt after the
        // configuration changes. It is skipped when no menu was kept.
        if (optionsMenu != null) {
            optionsMenu.clear();
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.gallery, optionsMenu);

            ImageButton imageButton = (ImageButton) optionsMenu.findItem(R.id.submenu_add)
                    .getActionView();
            imageButton.setBackgroundResource(R.drawable.sbimage_view_bkg);
            imageButton.setImageResource(R.drawable.gallery_new);
            imageButton.setOnClickListener(new AddButtonClickListener(this));

            ActivityTracker.attach(imageButton, new ActivityTracker(getInstance(),
                    getString(R.string.command_new)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // back on action bar was pressed
            case android.R.id.home:
                cancelAndFinish();
                result = true;
                break;
            // Dialog 0 is the import browser, 1 the export browser (onCreateDialog).
            case R.id.gallery_import:
                showDialog(0);
                result = true;
                break;
            case R.id.gallery_export:
                showDialog(1);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position becomes the filter index used by loadFolder and setFilterMode.
        int index = tab.getPosition();
        currentTab = index;
        GalleryManager.getInstance().setFilterMode(currentTab);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the crop, whatever the crop activity returned is forwarded unchanged, including a
        // cancel.
        if (4 == requestCode) {
            setResult(resultCode, data);
            finish();
        }

        if (7 == requestCode) {
            if (Activity.RESULT_CANCELED == resultCode)
            {
                finish();
            }
        }

        if (2 == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }

        // onActivityResult will be called before onResume, so call onResume to re-register
        // all call backs.
        onResume();

        // A picked image finishes the gallery only with OK, non-null data and a non-null URI.
        // Anything else leaves the gallery open.
        if (1 == requestCode) {
            if (data == null) {
                return;
            }

            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }

                finishWithIntent(data);
            }
        }

        if (5 == requestCode) {
            if (RESULT_OK == resultCode) {
                // The camera result is not read from data. The URI comes from StorageUtility,
                // where the capture was expected to be written.
                Uri uri = StorageUtility.getCameraUri();
                if (uri != null) {
                    finishWithUri(uri);
                }
            }
        }
    }

    public void dismissDialogById(int id) {
        dismissDialog(id);
    }

    /**
     * All finishWith methods set the result on this activity but finish the shared instance from
     * getInstance(). These are the same object unless another gallery registered itself since.
     */
    public void finishWithSize(int width, int height) {
        setResultSize(width, height);
        getInstance().finish();
    }

    /**
     * A null path gives a null URI, which setResultWithUri turns into RESULT_OK with no intent.
     */
    public void finishWithPath(String path) {
        Uri uri = toUri(path);
        finishWithUri(uri);
    }

    public void finishWithUri(Uri uri) {
        setResultWithUri(uri, true);
        getInstance().finish();
    }

    public void finishWithIntent(Intent intent) {
        setResultWithIntent(intent, true);
        getInstance().finish();
    }

    /**
     * Opens a chooser for any openable image, with one extra activity action offered as an initial
     * intent. The inner intent carries the same "SketchBook" extra that readSketchBookFlag checks
     * for. The result comes back under request code 1.
     */
    public void pickImage() {
        Intent innerIntent = new Intent();
        innerIntent.setType("image/*");
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        innerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Bundle sketchBookBundle = new Bundle();
        sketchBookBundle.putString("SketchBook", "SketchBook");
        innerIntent.putExtras(sketchBookBundle);
        Intent intent = Intent.createChooser(innerIntent, getText(R.string.select_image));
        Intent myintent = new Intent();
        myintent.setAction("com.sec.android.app.myfiles.PICK_DATA");
        myintent.addCategory(Intent.CATEGORY_DEFAULT);
        Parcelable[] intentParcelarray = new Parcelable[] {
            myintent
        };
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentParcelarray);
        startActivityForResult(intent, 1);
    }

    public void showTutorial() {
        // Despite the method name, this launches the camera with request code 5. The result is
        // handled in onActivityResult.
        CameraHelper.launchCamera(this, 5);
    }

    public void showProgress() {
        setProgressBarIndeterminateVisibility(true);
    }

    public void hideProgress() {
        setProgressBarIndeterminateVisibility(false);
    }

    public void showCanvasDialog() {
        SketchGallery gallery = getInstance();
        gallery.showOptionsDialog();
    }

    public void onCreateCanvas(MenuItem item) {
        SketchGallery gallery = getInstance();
        gallery.showOptionsDialog();
    }

    public void onCreateFromImage(MenuItem item) {
        Analytics.logImportDocument();

        SketchGallery gallery = getInstance();
        gallery.pickImage();
    }

    @SuppressLint("NewApi")
    @Override
    public void onSizeSelected(int width, int height) {
        if (SketchGallery.fromIntent) {
            Intent intent = new Intent(this, SketchBook.class);
            Bundle bundle = new Bundle();
            bundle.putInt("NEWW", width);
            bundle.putInt("NEWH", height);
            bundle.putString("InvokeFromGallery", "InvokeFromGallery");
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        } else {
            finishWithSize(width, height);
        }
    }

    /**
     * All three share handlers follow one pattern, with format 0 for PNG, 1 for JPEG and 2 for
     * PSD. On API 14 and up the intent is attached to the item's ShareActionProvider. Below that,
     * a chooser is started directly. Without a selection a toast is shown and nothing is shared.
     */
    @SuppressLint("NewApi")
    public void onSharePNGClick(MenuItem item) {
        if (hasSelection()) {
            Analytics.logGallerySharePng();
            Analytics.logShareDocument("png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                setShareIntent(item, 0);
            } else {
                shareSketch(0);
            }
        }
    }

    @SuppressLint("NewApi")
    public void onShareJPEGClick(MenuItem item) {
        if (hasSelection()) {
            Analytics.logGalleryShareJpeg();
            Analytics.logShareDocument("jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                setShareIntent(item, 1);
            } else {
                shareSketch(1);
            }
        }
    }

    @SuppressLint("NewApi")
    public void onSharePSDClick(MenuItem item) {
        if (hasSelection()) {
            Analytics.logGallerySharePsd();
            Analytics.logShareDocument("psd");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                setShareIntent(item, 2);
            } else {
                shareSketch(2);
            }
        }
    }

    private MessageDialog warningDialog = null;
    private CanvasSizeDialog optionsDialog = null;
    private boolean pendingFlag = false;

    /**
     * Sizes the browser dialog to a 700x500 dp box, converted to pixels. When that box does not
     * fit, it is shrunk to the largest 7:5 box that does.
     */
    private Dialog createDialog(GalleryBrowser browser) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int contentWidth = DisplayUtils.toPixels((int) 700.0F);
        int contentHeight = DisplayUtils.toPixels((int) 500.0F);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);

        // The two branches swap the metrics, so screenHeight ends up holding the available width
        // and screenWidth the available height. Portrait also takes 10 px off the height.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // upright, the width is the available width: held in screenHeight like below
            int temp = screenHeight - 10;
            screenHeight = screenWidth;
            screenWidth = temp;
        } else {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }

        int dlgWidth = contentWidth;
        int dlgHeight = contentHeight;

        // the available width is held in screenHeight, the available height in screenWidth
        if (contentWidth <= screenHeight && contentHeight <= screenWidth) {
            // nothing to do here
        } else {
            // Compares the screen's width-to-height ratio with 1.4. Example: a 720x1280 portrait
            // screen where the box converts to 1050x750 px. screenHeight becomes 720 and
            // screenWidth 1270. 720/1270 = 0.57 < 1.4, so width is limited: the dialog becomes 720
            // wide and (int)(0.714*720) = 514 high.
            if ((float) screenHeight / (float) screenWidth < 700.0F / 500.0F) {
                dlgWidth = screenHeight;
                dlgHeight = (int) ((500.0F / 700.0F) * screenHeight);
            } else {
                dlgWidth = (int) ((700.0F / 500.0F) * screenWidth);
                dlgHeight = screenWidth;
            }
        }

        dialog.setContentView(browser.getView(), new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
        return dialog;
    }

    /**
     * Must run after contentGrid is bound in onCreate, because it hands that grid to setupGrid. It
     * also creates optionsDialog, which showOptionsDialog relies on.
     */
    private void setupGallery(){
        thumbnailManager=new ThumbnailManager(this);
        // A .nomedia file makes the platform media scanner skip the thumbnail folder, so
        // thumbnails do not appear as photos. A failure to create it is only logged.
        File nomedia=new File(StorageUtility.getThumbnailDir(), ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // load file list
        File folder = StorageUtility.getAppRoot();
        GalleryManager.getInstance().loadFolder(folder, currentTab);
        ArrayList files = new ArrayList();
        // The grid starts with an empty list. Items are expected to arrive through the
        // GalleryManager listener registered in onResume.
        contentGrid.setupGrid(this, files);

        // use smaller thumbnails when the gallery was invoked from an intent
        if (SketchGallery.fromIntent) {
            // thumbnail size: 256px
            PaintCoreImage.initializeDisplayImageSize(256, 256);
        }

        Intent intent = getIntent();
        // -1 means the caller sent no cache size, and the layer editor keeps its current maximum.
        int cacheSize = intent.getIntExtra("sketcbook_max_cache", -1);
        if (cacheSize != -1) {
            LayerEditor.setMaxSpImageCacheSize(cacheSize);
        }

        // create options dialog if not yet
        if (null == optionsDialog) {
            optionsDialog = new CanvasSizeDialog(this);
            optionsDialog.setCallback(this);
        }
    }

    /**
     * Uses optionsDialog, so it requires setupGallery to have run. Its size choice returns through
     * onSizeSelected.
     */
    public void showOptionsDialog() {
        Analytics.logGalleryNew();
        optionsDialog.show();
    }

    /**
     * Shared by the action-bar home button and the back key. Both cancel with no data.
     */
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED, null);
        finish();
    }

    private Uri toUri(String path) {
        Uri result = null;
        if (path != null) {
            result = Uri.fromFile(new File(path));
        }
        return result;
    }

    /**
     * The autosavewhileloading extra is added only when the intent carries data. Without data the
     * result is still RESULT_OK, but the intent is null.
     */
    private void setResultWithIntent(Intent intent, boolean invokeApp) {
        if (intent.getData() != null) {
            if (invokeApp) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("autosavewhileloading", invokeApp);
                intent.putExtras(bundle);
            }
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK, null);
        }
    }

    /**
     * The same rule as setResultWithIntent, but it builds a fresh intent around the URI.
     */
    private void setResultWithUri(Uri uri, boolean invokeApp) {
        if (uri != null) {
            Intent intent = new Intent();
            intent.setData(uri);
            if (invokeApp) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("autosavewhileloading", invokeApp);
                intent.putExtras(bundle);
            }
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK, null);
        }
    }

    private void setResultSize(int width, int height) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("NEWW", width);
        bundle.putInt("NEWH", height);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    private void shareSketch(int format) {
        if (hasSelection()) {
            Intent intent = GalleryManager.getInstance().createShareIntent(format);
            getInstance().startActivity(
                    Intent.createChooser(intent, getText(R.string.smenu_sharesketch) + "..."));
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setShareIntent(MenuItem item, int format) {
        // On API 14 and up the provider handles sharing itself once given the intent. Default
        // history file naming keeps its recent-target ranking.
        ShareActionProvider mShareActionProvider = (ShareActionProvider) item.getActionProvider();
        mShareActionProvider.setShareHistoryFileName(ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);

        mShareActionProvider.setShareIntent(GalleryManager.getInstance().createShareIntent(format));
    }

    /**
     * Returns false when GalleryManager has no current file, showing the "select" toast as a side
     * effect. Callers then just return.
     */
    private boolean hasSelection() {
        boolean ret = true;
        File path = GalleryManager.getInstance().getCurrentItemFile();
        if (path == null) {
            // no file is selected, show toast
            Toast.makeText(getInstance(), R.string.gallery_selectnotice, Toast.LENGTH_SHORT).show();
            ret = false;
        }

        return ret;
    }

    /**
     * Reads the size and layer count only for files GalleryManager reports as psd or tiff. Other
     * types return true without checks. The width is checked against getMaxDimension and the
     * height against getMaxTextureDimension. Only an oversize image returns false. Too many layers
     * posts a warning but still returns true. Warnings are posted with runOnUiThread, so this can
     * be called off the UI thread.
     */
    public static boolean checkImageFits(Activity activity, String path) {

        boolean canFit = true;
        boolean hasInfo = false;
        // One-element arrays act as output parameters that the native info readers fill in.
        int[] widthArray = new int[1];
        int[] heightArray = new int[1];
        int[] layerCount = new int[1];
        String extension = GalleryManager.getInstance().getFileType(path);

        if (extension != null && extension.equals("psd")) {
            hasInfo = GalleryInterface.getPSDInfo(path, widthArray, heightArray, layerCount);
        } else if (extension != null && extension.equals("tiff")) {
            hasInfo = TiffImageInterface.getTiffInfo(path, widthArray, heightArray, layerCount);
        }

        if (hasInfo) {
            int width = widthArray[0];
            int height = heightArray[0];
            int maxLayerCount = LayerEditor.computeMaxLayerCount(width, height);

            if (width > AppFlags.getMaxDimension() ||
                height > AppFlags.getMaxTextureDimension()) {

                // this card doesn't support files of this size, don't even try
                // putting up Allow/Cancel dialogs
                activity.runOnUiThread(new ImageTooLargeRunnable(activity, maxLayerCount, extension));
                canFit = false;
            } else
            {
	            if (layerCount[0] > maxLayerCount) {
	                activity.runOnUiThread(new TooManyLayersRunnable(activity, maxLayerCount, extension));
	            }
            }
        }

        return canFit;
    }

    /**
     * Id 1 builds the limits message and id 2 the layer-count warning. Other ids do nothing. For
     * TIFF files, every Psd/PSD/psd in the text becomes Tiff/TIFF/tiff.
     */
    static void showInvalidSizeDialog(final Context context, final int id, final int maxLayerCount, boolean isPSD) {

        if (id == 1) {
            int maxW = AppFlags.getMaxDimension();
            int maxH = AppFlags.getMaxTextureDimension();
            int maxL = LayerEditor.computeMaxLayerCount(maxW, maxH);
            int[] vals = {maxW, maxH, maxL};
            String msg = context.getString(R.string.dialog_psd_msg_invalid);
            // Replaces each bracketed placeholder in order with width, height and layer limit. The
            // string must have at most three placeholders, or vals[i++] goes past the array.
            // Example: "max [w] x [h], [n] layers" with limits 4096, 4096 and 8 becomes "max 4096
            // x 4096, 8 layers".
            Pattern p = Pattern.compile("\\[.*?\\]");
            Matcher m = p.matcher(msg);
            StringBuffer sb = new StringBuffer();
            int i = 0;
            while (m.find()) {
                m.appendReplacement(sb, String.valueOf(vals[i++]));
            }
            m.appendTail(sb);
			msg = sb.toString();
            if (!isPSD) {
                msg = msg.replace("Psd", "Tiff");
                msg = msg.replace("PSD", "TIFF");
                msg = msg.replace("psd", "tiff");
			}
			String title = ActivityHolder.getString(R.string.dialog_psd_invalid_title);
			// The title may be null, and is then passed to the dialog unchanged.
			if (title != null) {
				if (!isPSD) {
					title = title.replace("Psd", "Tiff");
					title = title.replace("PSD", "TIFF");
					title = title.replace("psd", "tiff");
				}
			}
			MessageDialog dialog = new MessageDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(msg);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.dialog_confirm), null);
			dialog.showSingleButton();
			dialog.show();
		} else if (id == 2) {
			String msg = context.getString(R.string.dialog_psd_msg_morelayers);
			Pattern p = Pattern.compile("\\[.*?\\]");
			Matcher m = p.matcher(msg);
			// Only the first bracketed placeholder is replaced, by the layer limit passed in.
			// Later ones stay as written.
			if (m.find()) {
				int count = maxLayerCount;
				msg = m.replaceFirst(String.valueOf(count));
			}
			if (!isPSD) {
				msg = msg.replace("Psd", "Tiff");
				msg = msg.replace("PSD", "TIFF");
				msg = msg.replace("psd", "tiff");
			}
			MessageDialog dialog = new MessageDialog(context);

			dialog.setTitle(R.string.warning);
			dialog.setMessage(msg);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.dialog_cancel), null);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.dialog_confirm), null);
			dialog.showSingleButton();
			dialog.show();
        }
    }
}
