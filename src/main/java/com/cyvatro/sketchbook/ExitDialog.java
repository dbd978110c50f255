/*
 * Shows a three-item popup offering exit, save-then-exit or cancel, and acts on the item that was
 * tapped. The dialog registers itself as its own button callback. onItemSelected then gets the
 * tapped label and compares it against the same localized strings that buildContent used to create
 * the items.
 */
package com.cyvatro.sketchbook;

import android.content.Context;

import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.widgets.DialogButtonListener;
import com.cyvatro.sketchbook.widgets.PopupDialog;
import com.huahua.dd.c.R;

public class ExitDialog extends PopupDialog implements DialogButtonListener
{

    public ExitDialog(Context context)
    {
        super(context);
        initDefaultDialog(context);
        setCallback(this);
    }

    /**
     * Asks the application singleton to exit, then closes this dialog.
     */
    private void exitApp()
    {
        SketchBook.getInstance().exitApp();
        dismiss();
    }

    private void saveAndExit()
    {
        // The callback is registered before save() starts, so it is in place when the save reports
        // back. The dialog closes at once and does not wait for the save to finish.
        GalleryManager.getInstance().setCallback(new SaveExitCallback(this));
        GalleryManager.getInstance().save();
        dismiss();
    }

    protected void buildContent()
    {
        addTitle(ActivityHolder.getString(R.string.application_exit));
        addItem(ActivityHolder.getString(R.string.application_exit), true);
        addItem(ActivityHolder.getString(R.string.application_save_exit), true);
        addItem(ActivityHolder.getString(R.string.application_cancel), false);
    }

    /**
     * Items are matched by exact string comparison with the localized resources. A label that
     * matches none of the three strings does nothing, and the dialog stays open.
     */
    public void onItemSelected(String label)
    {
        if(label.compareTo(ActivityHolder.getString(R.string.application_exit)) == 0)
        {
            exitApp();
            return;
        }
        if(label.compareTo(ActivityHolder.getString(R.string.application_save_exit)) == 0)
        {
            saveAndExit();
            return;
        }
        if(label.compareTo(ActivityHolder.getString(R.string.application_cancel)) == 0)
            dismiss();
    }
}
