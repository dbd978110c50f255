/*
 * Import view of the gallery browser: the file browser is limited to psd, png, jpg and jpeg files,
 * and the location list gains a gallery entry that hands off to SketchGallery.pickImage instead of
 * navigating. When the browser reports a valid content entry, switchContent registers
 * contentListener on the item manager and opens that entry. releaseImport removes the listener
 * again and dismisses any progress dialog still held.
 */
package com.cyvatro.sketchbook.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.widgets.FileEntry;
import com.cyvatro.sketchbook.widgets.FileExtensionFilter;
import com.cyvatro.sketchbook.widgets.ItemManagerListener;
import com.huahua.dd.c.R;

import java.util.List;

public class ImportBrowser extends GalleryBrowser {

    private FileExtensionFilter[] fileFilters = new FileExtensionFilter[] {
        new FileExtensionFilter(new String [] { "psd", "png", "jpg", "jpeg" })
    };
    
    private ItemManagerListener contentListener;
    private ProgressDialog progressDialog;
    private String galleryLabel;

    public ImportBrowser(Context context) {
        super(context, R.layout.layout_gallerybrowser);
        
        View v = getView();
        ImageButton icon = (ImageButton) v.findViewById(R.id.BrowserToolbarIcon);
        icon.setImageResource(R.drawable.gallery_import);
        TextView title = (TextView) v.findViewById(R.id.BrowserToolbarTitle);
        title.setText(R.string.gallery_import_title);
        
        // The filter is set after the base constructor has already attached the local disk source.
        getBrowser().setFilter(fileFilters[0]);
        contentListener = new ImportContentListener(this);
    }
    
    @Override
    protected List getItems() {
        // Called from the superclass constructor, before field setup
        if (galleryLabel == null) {
            // Later calls reuse the cached label instead of reading the resource again.
            galleryLabel = SketchGallery.getInstance().getResources().getString(R.string.gallery_browser_gallery);
        }
        
        List items = super.getItems();
        items.add(galleryLabel);
        return items;
    }
    
    @Override
    protected boolean handleSpecialItem(String item) {
        // A gallery press is consumed here, so GalleryBrowser does not treat it as a navigation.
        if (galleryLabel.equals(item)) {
            SketchGallery.getInstance().pickImage();
            return true;
        }
        return false;
    }
    
    @Override
    protected void onItemSelected(int position, String item) {
        // Choosing the gallery entry leaves selectedIndex on the previous location, because the
        // pick is handed off rather than navigated to.
        if (! galleryLabel.equals(item)) super.onItemSelected(position, item);
    }
    
    @Override
    protected void onContentUpdated(FileEntry entry) {
        // Invalid entries are ignored and the current content stays.
        if (entry.isValid()) {
            switchContent(entry);
        }
    }
    
    final void releaseImport() {
        getBrowser().getItemManager().removeListener(contentListener);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    private void switchContent(FileEntry dir) {
        // The listener is added before open, so it is registered when the item manager starts on
        // the new entry.
        getBrowser().getItemManager().addListener(contentListener);
        getBrowser().getItemManager().open(dir);
    }
}
