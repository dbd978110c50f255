/*
 * Builds the export view of the gallery browser: it sets the toolbar icon and title, turns the
 * left toolbar button into a format dropdown and the right one into an export button. A format
 * choice from the popup passes through onFormatSelected, which shows the item title on the button
 * and maps the menu id to the numeric exportFormat code; getExportExtension turns that code back
 * into a file extension. releaseExport detaches contentListener from the browser's item manager
 * and dismisses any progress dialog still held, and success or failure messages are shown through
 * ExportDialogs.
 */
package com.cyvatro.sketchbook.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.widgets.ItemManagerListener;
import com.huahua.dd.c.R;

public class ExportBrowser extends GalleryBrowser {

    /**
     * Format code: 0 is PNG, 1 is JPEG, 2 is PSD; it starts at 0 and only setExportFormat changes
     * it.
     */
    int exportFormat;
    PopupMenu formatMenu;
    ItemManagerListener contentListener;
    private Button exportButton;
    private ProgressDialog progressDialog;

    public ExportBrowser(Context context) {
        super(context, R.layout.layout_gallerybrowser);

        View v = getView();
        ImageButton icon = (ImageButton) v.findViewById(R.id.BrowserToolbarIcon);
        icon.setImageResource(R.drawable.gallery_export);
        TextView title = (TextView) v.findViewById(R.id.BrowserToolbarTitle);
        title.setText(R.string.gallery_export_title);

        Button button = (Button) v.findViewById(R.id.BrowserToolbarButtonLeft);
        button.setVisibility(View.VISIBLE);
        // The popup is anchored to the left toolbar button, so the format list drops down from it.
        formatMenu = new PopupMenu(context, button);
        formatMenu.getMenuInflater().inflate(R.menu.gallery_browser_export,
                                              formatMenu.getMenu());
        formatMenu.setOnMenuItemClickListener(new FormatMenuListener(this, button));
        button.setBackgroundResource(R.drawable.dropdown_indicator);
        button.setOnClickListener(new FormatButtonListener(this));

        // Default format
        onFormatSelected(button, formatMenu.getMenu().getItem(0));

        // Only created here; releaseExport is where it is removed from the item manager again.
        contentListener = new ExportContentListener(this);

        // Build export button
        exportButton = (Button) v.findViewById(R.id.BrowserToolbarButtonRight);
        exportButton.setVisibility(View.VISIBLE);
        exportButton.setText(R.string.gallery_export);
        exportButton.setOnClickListener(new ExportButtonListener(this));
    }

    @Override
    protected String getDefaultPath() {
        // Called from the GalleryBrowser constructor before any ExportBrowser field is set, so it
        // may only use static helpers such as StorageUtility.
        return StorageUtility.getExportDir().getPath();
    }

    /**
     * Re-enables the export button after navigating to a location.
     */
    @Override
    protected void onNavigated() {
        // GalleryBrowser.onListItemClick calls this after resetting the browser to the local disk
        // source.
        exportButton.setEnabled(true);
    }
    
    final void releaseExport() {
        getBrowser().getItemManager().removeListener(contentListener);
        // Nulling the dialog after dismissing it makes a repeated call skip the dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * For example, picking the JPG item puts that item's title on the button and sets exportFormat
     * to 1.
     */
    void onFormatSelected(Button button, MenuItem item) {
        button.setText(item.getTitle());
        setExportFormat(item.getItemId());
    }
    
    private void setExportFormat(int itemId) {
        switch (itemId) {
            case R.id.gallery_browser_export_png:
                exportFormat = 0;
                break;

            case R.id.gallery_browser_export_jpg:
                exportFormat = 1;
                break;

            case R.id.gallery_browser_export_psd:
                exportFormat = 2;
                break;
                
            // An unknown menu id leaves the previous format in place.
            default:
                break;
        }
    }

    final String getExportExtension() {
        // The "png" default covers any code outside 0 to 2; code 1 yields "jpeg" rather than
        // "jpg".
        String ext = "png";

        switch (exportFormat) {
            case 0:
                ext = "png";
                break;

            case 1:
                ext = "jpeg";
                break;

            case 2:
                ext = "psd";
                break;
                
            default:
                break;
        }

        return ext;
    }

    final void showExportSuccess(String filename) {
        // The localized prefix becomes the dialog title and the file name its message.
        String prefix = SketchGallery.getInstance().getResources().getString(R.string.msg_export_prefix);
        ExportDialogs.showExportMessage(SketchGallery.getInstance(), prefix, filename);
    }

    void showExportError(String filenames, String infix) {
        // The infix is the message body; when filenames is not null it follows on a new line, so
        // infix "x" with "a.png" gives "x\na.png".
        String text = infix;
        if (filenames != null) {
            text += "\n" + filenames;
        }
        String title = SketchGallery.getInstance().getResources().getString(R.string.gallery_export_failed);
        ExportDialogs.showExportMessage(SketchGallery.getInstance(), title, text);
    }
}
