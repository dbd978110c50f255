/*
 * Base of the import and export browsers: it inflates a layout with a file browser pane and a side
 * list of location labels. The constructor creates a local disk source at getDefaultPath, wires
 * click and content-update listeners, and fills the list from getItems; both are overridable and
 * run during construction, before any subclass field is set. A list click goes through
 * onListItemClick: onItemSelected records the position, handleSpecialItem lets a subclass consume
 * the item, and otherwise the sdcard label resets the browser to the local source and calls
 * onNavigated.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.widgets.FileSource;
import com.cyvatro.sketchbook.widgets.FileBrowser;
import com.cyvatro.sketchbook.widgets.FileEntry;
import com.cyvatro.sketchbook.widgets.LocalDiskSource;
import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryBrowser {

    private FileBrowser browser;
    private View rootView;

    Context context;

    private ListView listView;
    private String sdcardLabel;
    /**
     * Position of the last item passed to onItemSelected; 0 matches the sdcard label, which
     * getItems puts first.
     */
    int selectedIndex;
    /**
     * Read once from resources when the browser is built.
     */
    final int highlightColor;


    private FileSource contentModel = null;

    public GalleryBrowser(Context context, int rootId) {
        highlightColor = context.getResources().getColor(R.color.gallery_browser_highlight);
        this.context = context;
        // getDefaultPath runs here, inside the constructor, so a subclass override sees its own
        // fields unset.
        contentModel = new LocalDiskSource(getDefaultPath());

        rootView = LayoutInflater.from(context).inflate(rootId, null);
        browser = (FileBrowser) rootView.findViewById(R.id.BrowserContent);
        browser.setSource(contentModel, true);
        browser.setOnItemClickedListener(new ContentItemClickListener(this));
        browser.setOnContentUpdatedListener(new ContentUpdateListener(this));
        selectedIndex = 0;

        sdcardLabel = context.getResources().getString(R.string.gallery_browser_sdcard);
        // getItems also runs during construction; ImportBrowser relies on this when it fills its
        // label lazily.
        SpecialItemAdapter adapter = new SpecialItemAdapter(this, context, android.R.layout.simple_list_item_1, getItems());
        listView = (ListView) rootView.findViewById(R.id.BrowserList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

    public View getView() {
        return rootView;
    }

    protected List getItems() {
        List labels = new ArrayList();
        labels.add(sdcardLabel);
        return labels;
    }

    protected boolean handleSpecialItem(String item) {
        return false;
    }

    protected void onItemSelected(int position, String item) {
        selectedIndex = position;
    }

    protected String getDefaultPath() {
        return StorageUtility.getExternalRoot().getPath();
    }

    protected void onNavigated() {
    }
    
    protected void onContentUpdated(FileEntry entry) {
    }

    protected FileBrowser getBrowser() {
        return browser;
    }
    
    final void onListItemClick(AdapterView l, View v, int position, long id) {
        // onItemSelected runs before handleSpecialItem, so a subclass can decide whether a
        // consumed item updates selectedIndex.
        String item = (String) l.getItemAtPosition(position);
        onItemSelected(position, item);
        
        if (!handleSpecialItem(item)) {
            // The label match ignores case, and it reuses the same contentModel, so choosing it
            // returns to the default path's source.
            if (item.equalsIgnoreCase(sdcardLabel)) {
                browser.setSource(contentModel, true);
                onNavigated();
            }
        }
    }
}
