/*
 * Hosts the gallery grid. onCreate sets the cell sizes and builds the thumbnail loader and its
 * cache, and onCreateView wires the grid to the adapter and to the click and scroll listeners.
 * refreshGallery and loadMore start fetches of the current source through DeviantArtClient. They
 * share DvartUtils' loading flag so only one fetch runs at a time, and the result callbacks clear
 * the flag, store the data and refresh the adapter. A click stores the position in DvartStore and
 * opens the slide activity with request code 1000, and on return the grid scrolls back to the
 * stored position.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.cyvatro.sketchbook.dvart.activity.DvartSlideActivity;
import com.cyvatro.sketchbook.dvart.api.DeviantArtClient;
import com.cyvatro.sketchbook.dvart.data.DvartCache;
import com.cyvatro.sketchbook.dvart.data.DvartStore;
import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.cyvatro.sketchbook.dvart.gridview.util.ImageCacheConfig;
import com.cyvatro.sketchbook.dvart.gridview.util.ImageManager;
import com.cyvatro.sketchbook.dvart.gridview.util.ViewUtils;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpers.NetworkUtils;
import com.cyvatro.sketchbook.widgets.SBNavigatorBar;
import com.huahua.dd.c.R;

public class GalleryGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set by every constructor call and never cleared here, so it holds the most recently
     * constructed fragment, which ImageDetailFragment reads to load thumbnails.
     */
    private static GalleryGridFragment instance = null;

    /**
     * While false, the navigator bar is set up but then hidden, so sources cannot be switched
     * through it.
     */
    private static final Boolean SHOW_NAVIGATOR_BAR = false;

    private SBNavigatorBar navigatorBar = null;
    /**
     * Index of the selected navigator item; SourceSelectListener compares and updates it so
     * picking the current item again does nothing.
     */
    int sourceIndex = 0;
    /**
     * Cell width, widened to toPixels(150) on non-mobile devices in onCreate().
     */
    int itemWidth = DisplayUtils.toPixels(100);
    /**
     * Space under the thumbnail for the title and author, added to itemWidth to give itemHeight:
     * toPixels(100) + toPixels(76) on mobile devices.
     */
    private int infoHeight = DisplayUtils.toPixels(76);
    private int itemHeight;
    GridView gridView = null;

    private MenuItem submitMenuItem = null;
    private MenuItem loginMenuItem = null;
    private MenuItem logoutMenuItem = null;

    private RelativeLayout statusTipPanel = null;
    private TextView statusTipText = null;

    private int thumbnailSize;
    private int thumbnailSpacing;

    // image view
    ImageManager imageLoader;

    // grid view data adapter
    GalleryGridAdapter adapter;

    /**
     * One parameter object shared by every preview cell; it is built in onCreate and read by the
     * adapter in getView.
     */
    AbsListView.LayoutParams itemLayoutParams;

    public GalleryGridFragment ()
    {
        instance = this;
    }

    public static GalleryGridFragment getInstance()
    {
        return instance;
    }

    /**
     * imageLoader is created in onCreate(), so this must not be called before then.
     */
    public void loadThumbnail( String thumbData, ImageView view ) {
        imageLoader.loadImage(thumbData, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        if (!CameraHelper.isMobileDevice(getActivity()))
            itemWidth = DisplayUtils.toPixels(150);
        // The cell is a square thumbnail area plus the text area below it.
        itemHeight = itemWidth + infoHeight;
        itemLayoutParams = new GridView.LayoutParams(itemWidth, itemHeight);

        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

        // prepare cache
        DvartCache.prepare();

        // The first fetch starts before the adapter exists; RefreshLoadListener reads
        // fragment.adapter, so the adapter must be set before that callback runs.
        refreshGallery();

        adapter = new GalleryGridAdapter(this, getActivity());

        // image load task
        ImageCacheConfig cacheParams = new ImageCacheConfig(getActivity(), "thumbs");
        cacheParams.setMemCachePercent(0.25f);

        // thumbnailSize is handed to the loader as the size to load thumbnails at.
        imageLoader = new ImageManager(getActivity(), thumbnailSize);
        // The cache is attached through the activity's fragment manager, using the "thumbs"
        // settings built above.
        imageLoader.setImageCache(getActivity().getSupportFragmentManager(), cacheParams);
	}

    public void refreshGallery() {
        String source = DvartUtils.getCurrentSource();
        // With no current source nothing is fetched and the loading flag is left untouched.
        if (!source.isEmpty()) {
            DvartUtils dvartUtils = DvartUtils.getInstance();
            // A fetch already in flight makes this call a no-op, not a queued request.
            if (!dvartUtils.isLoading()) {
                dvartUtils.setLoading(true);
                DvartGallery.getInstance().setProgressBarIndeterminateVisibility(true);
                // Offset "0" fetches from the start, and RefreshLoadListener passes true to
                // DvartCache.store where LoadMoreListener passes false.
                DeviantArtClient.getInstance().fetchAsync(source, "0", new RefreshLoadListener( this ));
            }
        }
    }

    /**
     * When resetOffset is true it fetches only while hasMore reports more items, continuing from
     * dvartUtils.offset; when false it calls reset on DvartUtils first and fetches from the offset
     * that reset leaves.
     */
    public void loadMore( Boolean resetOffset ) {
        String source = DvartUtils.getCurrentSource();
        if (!source.isEmpty()) {
            DvartUtils dvartUtils = DvartUtils.getInstance();
            if (resetOffset) {
                if ( !dvartUtils.hasMore( ) ) return;
            } else {
                dvartUtils.reset("", true, "");
            }

            if (!DvartUtils.getInstance().isLoading()) {
                DvartUtils.getInstance().setLoading(true);
                DvartGallery.getInstance().setProgressBarIndeterminateVisibility(true);
                // The numeric offset is sent as a string, like the "0" used by refreshGallery.
                DeviantArtClient.getInstance().fetchAsync( source, String.valueOf(dvartUtils.offset), new LoadMoreListener( this ));
            }
        }
    }

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		final View view = inflater.inflate( R.layout.layout_dvart_gallery_grid_fragment, container, false );

		// Navigator bar
		navigatorBar = (SBNavigatorBar)view.findViewById(R.id.gallery_navigator);
		// Item 0 starts selected, matching the initial sourceIndex of 0.
		navigatorBar.addItem(0, R.string.dvart_gallery_featured, true);
		navigatorBar.addItem(1, R.string.dvart_gallery_favorites, false);
		navigatorBar.setSelectItem(0);

		navigatorBar.setOnItemClickListener(new SourceSelectListener( this ) );
        if ( !SHOW_NAVIGATOR_BAR ) navigatorBar.setVisibility( View.GONE );

        // status tip
        statusTipPanel = (RelativeLayout)view.findViewById(R.id.status_tip_panel);
        statusTipText =(TextView)view.findViewById(R.id.status_tip__textView);
        statusTipText.setText("Loading more...");

        // Grid view
        gridView = (GridView)view.findViewById(R.id.gridView);
        gridView.setSelector(R.drawable.transparent_background);
        // onCreate runs before onCreateView, so the adapter is already built here.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener( new LoadMoreScrollListener( this ) );
        // The column width equals the cell width, so each column fits one itemLayoutParams cell.
        gridView.setColumnWidth(itemWidth);

		return view;
	}

	@Override
    public void onResume() {
        super.onResume();
        // Lets tasks run again after onPause() and redraws cells that may have changed in between.
        imageLoader.setExitTasksEarly(false);
        imageLoader.setPauseWork(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Running image tasks are told to stop early while the fragment is paused.
        imageLoader.setExitTasksEarly(true);
        imageLoader.setPauseWork( false );
        // Pending cache data is flushed each time onPause() runs. The cache is closed only in onDestroy().
        imageLoader.flushCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing here pairs with setImageCache in onCreate; flushes in onPause leave the cache
        // open until this point.
        imageLoader.closeCache();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onItemClick( AdapterView parent, View v, int position, long id )
    {
		// Set current position in data store
		DvartStore.getInstance().setPosition(position);
		// Redraws so the clicked cell takes the selected background.
		adapter.notifyDataSetChanged();

        final Intent intent = new Intent(getActivity(), DvartSlideActivity.class);

        // The id comes from the adapter's getItemId, which is the item index, not the grid
        // position.
        intent.putExtra("extra_image", (int)id);
        if (ViewUtils.supportsScaleUpAnimation()) {
            // The new activity scales up from the clicked cell's bounds.
            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v,
                    0, 0,
                    v.getWidth(), v.getHeight());
            // Request code 1000 is the one handled in onActivityResult(int, int, Intent).
            startActivityForResult(intent, 1000, options.toBundle());
        } else {
            // Otherwise just start the activity normally
            startActivityForResult(intent, 1000);
        }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 1000 :
                // Redraws the selection, which may point at a different cell after the slide
                // activity.
                adapter.notifyDataSetChanged();
                // Posting delays setSelection until the grid has handled the data change.
                gridView.post(new GridRestoreRunnable( this ));
                break;
        }
    }

    // update the menu items states
    public void updateMenuItems() {
        // The menu fields stay null until onCreateOptionsMenu runs, so this method can be called
        // at any time and updates only the items that exist.
        final boolean loggedIn = DeviantArtClient.getInstance().isLoggedIn();

        // update the menu items
        if (submitMenuItem != null) {
            submitMenuItem.setVisible(loggedIn);
        }
        if (loginMenuItem != null) {
            loginMenuItem.setVisible(!loggedIn);
        }
        if (logoutMenuItem != null) {
            logoutMenuItem.setVisible(loggedIn);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);

        submitMenuItem = menu.findItem(R.id.submenu_dvart_submit);
        loginMenuItem  = menu.findItem(R.id.submenu_dvart_login);
        logoutMenuItem = menu.findItem(R.id.submenu_dvart_logout);

        updateMenuItems();
    }

	/**
	 * Callback for the options menu.
	 */
	@Override
	public boolean onOptionsItemSelected( MenuItem menuItem )
	{
        boolean handledItemSelected = false;

        switch ( menuItem.getItemId() ) {
        case R.id.refresh: // Refresh gallery
            // Without a network the item is left unhandled and false is returned, after the check
            // shows its toast.
            if ( ! NetworkUtils.checkNetworkWithToast( getActivity() ) ) break;
            refreshGallery();
            handledItemSelected = true;
            break;
        default:
            // Every other item is left to the default handling.
            handledItemSelected = super.onOptionsItemSelected( menuItem );
        }

        return handledItemSelected;
	}
}
