package com.cyvatro.sketchbook.gallery;

import android.app.Dialog;
import android.content.Context;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.tools.ToolRegistry;
import com.cyvatro.sketchbook.ui.ViewIds;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.widgets.AbstractListPanel;
import com.cyvatro.sketchbook.widgets.ToolbarActionListener;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.huahua.dd.c.R;

/**
 * Implementation of the gallery toolbar
 */
public class GalleryToolbar extends AbstractListPanel implements ToolbarActionListener  {

    // Text labels for toolbar buttons
    private String newSketchLabel = ActivityHolder.getString(R.string.btn_newsketch);
    private String saveLabel = ActivityHolder.getString(R.string.sketch_save);
    private String saveCopyLabel = ActivityHolder.getString(R.string.sketch_save_copy);
    private String galleryLabel = ActivityHolder.getString(R.string.command_gallery);

    /**
     * Builds the gallery panel and registers itself as listener, so presses on the items added in
     * buildItems come back through onToolbarAction.
     */
    public GalleryToolbar(Context context) {
        super(context, null);

        setPanelMode(0);
        setHeaderText(R.string.command_gallery);
        setListener(this);
    }

    @Override
    protected void buildItems() {
        addItemWithId(ActivityHolder.getString(R.string.btn_newsketch), true, R.drawable.tb_new_canvas, ViewIds.NEW_SKETCH);
        addItemWithId(ActivityHolder.getString(R.string.sketch_save), true, R.drawable.tb_save, ViewIds.SAVE);
        // The save-copy entry is offered only while the sketch is edit-locked; the other three
        // entries are always present.
        if (SketchBook.getInstance().isEditLocked()) {
            addItem(ActivityHolder.getString(R.string.sketch_save_copy), true, R.drawable.tb_save_copy);
        }
        addItemWithId(ActivityHolder.getString(R.string.command_gallery), false, R.drawable.tb_gallery, ViewIds.GALLERY);
    }

    @Override
    public void onToolbarAction(String text) {
        if (text == newSketchLabel) {
            BrushInfo info = ToolRegistry.getInstance().find("NewSketch");
            if (info != null) {
                ToolManager.getInstance().activate(info.getCategory(), info.getName());
            }
        } else if (text == galleryLabel) {
            // A modified canvas asks before leaving. The positive button saves and then opens the
            // gallery once the save completes; the negative button is handled by DontSaveListener.
            if (SketchBook.getInstance().getSketchView().getCanvas().isModified()) {
                MessageDialog dialog = new MessageDialog(SketchBook.getInstance());
                dialog.setTitle(R.string.command_gallery);
                dialog.setMessage(R.string.save_before_enter_gallery);
                dialog.setButton(Dialog.BUTTON_POSITIVE, R.string.sketch_save, new SaveDialogListener(this, dialog));
                dialog.setButton(Dialog.BUTTON_NEGATIVE, R.string.sketch_dont_save, new DontSaveListener(this, dialog));
                dialog.show();
            } else {
                SketchBook.getInstance().openGallery();
            }
        } else if (text == saveLabel) {
            // The modified flag is cleared right after the save request, so a later gallery press
            // opens the gallery without asking.
            GalleryManager.getInstance().save();
            SketchBook.getInstance().getSketchView().getCanvas().clearModified();
        } else if (text == saveCopyLabel) {
            GalleryManager.getInstance().saveAsNew();
            SketchBook.getInstance().getSketchView().getCanvas().clearModified();
        }
    }
}
