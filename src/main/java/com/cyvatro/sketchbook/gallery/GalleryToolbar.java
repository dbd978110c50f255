/*
 * Popup list panel offering new sketch, save, save copy (only while the sketch is edit-locked) and
 * enter gallery. bindListeners adds the rows, and since the panel is its own listener, presses
 * come back to onMenuAction as the row text, which is matched against labels read from the same
 * string resources. Entering the gallery with a dirty canvas shows a save prompt whose Save button
 * goes to SaveDialogListener and whose other button goes to DontSaveListener; a clean canvas opens
 * the gallery at once. Save and save copy clear the dirty flag right after asking GalleryManager
 * to save.
 */
package com.cyvatro.sketchbook.gallery;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.widgets.AbstractListPanel;
import com.cyvatro.sketchbook.widgets.ListPanelListener;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.huahua.dd.c.R;

/**
 * Implementation of the gallery toolbar
 */
public class GalleryToolbar extends AbstractListPanel implements ListPanelListener  {

    // Text labels for toolbar buttons
    private String newSketchLabel = ActivityHolder.getString(R.string.btn_newsketch);
    /**
     * onMenuAction matches by plain string equality, so these must equal the row texts added in
     * bindListeners; both read the same resource ids.
     */
    private String saveLabel = ActivityHolder.getString(R.string.sketch_save);
    private String saveCopyLabel = ActivityHolder.getString(R.string.sketch_save_copy);
    private String galleryLabel = ActivityHolder.getString(R.string.command_gallery);

    /**
     * Builds the gallery panel and registers itself as listener, so presses on the items added in
     * bindListeners come back through onMenuAction.
     */
    public GalleryToolbar(Context context) {
        super(context, null);

        setArrowDirection(0);
        setTitle(R.string.command_gallery);
        setListener(this);
    }

    @Override
    protected void bindListeners() {
        addItemWithId(ActivityHolder.getString(R.string.btn_newsketch), true, R.drawable.tb_new_canvas, ViewIds.NEW_SKETCH);
        addItemWithId(ActivityHolder.getString(R.string.sketch_save), true, R.drawable.tb_save, ViewIds.SAVE);
        // The save-copy row exists only while the sketch is edit-locked and is added without a
        // view id.
        if (SketchBook.getInstance().isEditLocked()) {
            addItem(ActivityHolder.getString(R.string.sketch_save_copy), true, R.drawable.tb_save_copy);
        }
        addItemWithId(ActivityHolder.getString(R.string.command_gallery), false, R.drawable.tb_gallery, ViewIds.GALLERY);
    }

    /**
     * The rows are built again before each show, so the save-copy entry follows the current
     * edit lock.
     */
    @Override
    public boolean show2(View anchor) {
        // The previous selection is cleared before the panel is shown again.
        clearSelection();
        return super.show2(anchor);
    }

    @Override
    public void onMenuAction(String text) {
        if (text.equals(newSketchLabel)) {
            // The new-sketch command is looked up by name; if no command is registered the press
            // does nothing.
            BrushInfo info = CommandManager.getInstance().getCommand("NewSketch");
            if (info != null) {
                ToolManager.getInstance().invokeCommand(info.getToolName(), info.getName());
            }
        } else if (text.equals(galleryLabel)) {
            // A dirty canvas is not left unsaved silently: the dialog offers saving first or
            // dropping the changes.
            if (SketchBook.getInstance().getSketchView().getCanvas().isDirty()) {
                MessageDialog dialog = new MessageDialog(SketchBook.getInstance());
                dialog.setTitle(R.string.command_gallery);
                dialog.setMessage(R.string.save_before_enter_gallery);
                // Save goes through SaveDialogListener, which opens the gallery only once
                // GalleryManager reports the change.
                dialog.setButton(Dialog.BUTTON_POSITIVE, R.string.sketch_save, new SaveDialogListener(this, dialog));
                dialog.setButton(Dialog.BUTTON_NEGATIVE, R.string.sketch_dont_save, new DontSaveListener(this, dialog));
                dialog.show();
            } else {
                SketchBook.getInstance().openGallery();
            }
        } else if (text.equals(saveLabel)) {
            GalleryManager.getInstance().save();
            // The dirty flag is cleared right after the save call, without waiting for any result.
            SketchBook.getInstance().getSketchView().getCanvas().clearDirty();
        } else if (text.equals(saveCopyLabel)) {
            GalleryManager.getInstance().saveAsNew();
            SketchBook.getInstance().getSketchView().getCanvas().clearDirty();
        }
    }
}
