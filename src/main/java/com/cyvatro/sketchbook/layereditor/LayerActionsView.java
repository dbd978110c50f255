/*
 * Builds the two rows of layer action buttons inside a LayerPopup and carries out what each button
 * does. Button clicks go through listener objects that receive this view. The handlers then act on
 * SketchBook's layer editor, the auto-save client or the tool manager, and six of the eight
 * handlers dismiss the popup afterwards. The constructor reads the popup's size fields, so they
 * must be set before this view is built. bindLayer must have set the popup's layerItem before the
 * lock or visibility toggles run. The update methods keep icons, labels and enabled states in step
 * with the layers.
 */
package com.cyvatro.sketchbook.layereditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.widgets.LayerButton;
import com.huahua.dd.c.R;

class LayerActionsView extends LinearLayout {


    /**
     * Owning popup: its buttonWidth and margin are read while building, its layerItem is used by
     * the toggles, and it is dismissed after most actions.
     */
    final LayerPopup popup;
    private LinearLayout topRow;
    private LinearLayout bottomRow;
    private LayerButton visibilityButton;
    private LayerButton duplicateButton;
    private LayerButton lockButton;
    private LayerButton clearButton;
    private LayerButton mergeButton;
    private LayerButton deleteButton;
    private LayerButton importPhotoButton;
    private LayerButton importCameraButton;

    /**
     * The two button rows are stacked vertically. buildButtons runs inside the constructor, so
     * popup.buttonWidth and popup.margin must already hold their final values.
     */
    public LayerActionsView(LayerPopup popup, Context context) {
        super(context);

        this.popup = popup;

        this.setOrientation(LinearLayout.VERTICAL);

        this.buildButtons(context);

    }

    private void buildButtons(Context context) {
        LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // One params object is shared by every button, so each button gets the popup's buttonWidth
        // as its width and the popup's margin on its right.
        LinearLayout.LayoutParams actionButtonParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionButtonParam.width = this.popup.buttonWidth;
        actionButtonParam.rightMargin = this.popup.margin;

        //first row
        this.topRow = new LinearLayout(context);
        this.topRow.setOrientation(LinearLayout.HORIZONTAL);

        // Top row: visibility, gallery import, camera import and duplicate; setImportEnabled
        // switches the last three together.
        this.visibilityButton = new LayerButton(context, ViewIds.layerVisible,
                R.string.layer_control_popup_visible, R.drawable.layer_visible);
        this.visibilityButton.setOnClickListener(new VisibilityListener(this));
        this.topRow.addView(this.visibilityButton, actionButtonParam);

        this.importPhotoButton = new LayerButton(context, ViewIds.layerImportPhoto, R.string.layer_import_photo,
                R.drawable.layer_import_photo);
        this.importPhotoButton.setOnClickListener(new ImportPhotoListener(this));
        this.topRow.addView(this.importPhotoButton, actionButtonParam);

        this.importCameraButton = new LayerButton(context, ViewIds.layerImportCamera, R.string.layer_import_camera,
                R.drawable.layer_import_camera);
        this.importCameraButton.setOnClickListener(new ImportCameraListener(this));
        this.topRow.addView(this.importCameraButton, actionButtonParam);

        this.duplicateButton = new LayerButton(context, ViewIds.layerDuplicate,
                R.string.layer_control_popup_duplicate, R.drawable.layer_duplicate);
        this.duplicateButton.setOnClickListener(new DuplicateListener(this));
        this.topRow.addView(this.duplicateButton, actionButtonParam);

        this.addView(this.topRow, rowParam);

        //second row
        this.bottomRow = new LinearLayout(context);
        this.bottomRow.setOrientation(LinearLayout.HORIZONTAL);

        // Bottom row: transparency lock, clear, merge and delete.
        this.lockButton = new LayerButton(context, ViewIds.layerLock,
                R.string.layer_control_popup_lock_transparency, R.drawable.layer_lock);
        this.lockButton.setOnClickListener(new LockListener(this));
        this.bottomRow.addView(this.lockButton, actionButtonParam);

        this.clearButton = new LayerButton(context, ViewIds.layerClear, R.string.layer_control_popup_clear,
                R.drawable.layer_clear);
        this.clearButton.setOnClickListener(new ClearListener(this));
        this.bottomRow.addView(this.clearButton, actionButtonParam);

        this.mergeButton = new LayerButton(context, ViewIds.layerMerge, R.string.layer_control_popup_merge,
                R.drawable.layer_merge);
        this.mergeButton.setOnClickListener(new MergeListener(this));
        this.bottomRow.addView(this.mergeButton, actionButtonParam);

        this.deleteButton = new LayerButton(context, ViewIds.layerDelete, R.string.delete,
                R.drawable.layer_delete);
        this.deleteButton.setOnClickListener(new DeleteListener(this));
        this.bottomRow.addView(this.deleteButton, actionButtonParam);

        rowParam.bottomMargin = DisplayUtils.toPixels(4);
        this.addView(this.bottomRow, rowParam);
    }

    /**
     * The button shows the opposite of the argument, that is, what a tap would switch to. A
     * visible layer gets the invisible icon and label, and a hidden layer gets the visible ones.
     */
    public void updateVisibilityIcon(boolean isVisible) {
        if (isVisible) {
            this.visibilityButton.setImageRes(R.drawable.layer_invisible);
            this.visibilityButton.setText(R.string.layer_control_popup_invisible);
        } else {
            this.visibilityButton.setImageRes(R.drawable.layer_visible);
            this.visibilityButton.setText(R.string.layer_control_popup_visible);
        }

    }

    /**
     * Passing true, as callers do for a transparency-locked layer, disables the gallery import,
     * camera import and duplicate buttons; false enables all three.
     */
    public void setImportEnabled(boolean isLocked) {
        this.importPhotoButton.setEnable(!isLocked);
        this.importCameraButton.setEnable(!isLocked);
        this.duplicateButton.setEnable(!isLocked);
    }

    /**
     * As with visibility, the button shows the action a tap would take. A locked layer gets the
     * unlock icon and label, and an unlocked layer gets the lock ones.
     */
    public void updateLockIcon(boolean isLock) {
        if (isLock) {
            this.lockButton.setImageRes(R.drawable.layer_unlock);
            this.lockButton.setText(R.string.layer_control_popup_unlock_transparency);
        } else {
            this.lockButton.setImageRes(R.drawable.layer_lock);
            this.lockButton.setText(R.string.layer_control_popup_lock_transparency);
        }

    }

    /**
     * Reads the layer editor's current layer, not the popup's bound layerItem.
     */
    private boolean isLayerLocked() {
        return SketchBook.getInstance().getSketchView().getLayerEditor().getCurrentLayer().isTransparencyLocked();
    }

    /**
     * Opens a chooser over any image type through ACTION_GET_CONTENT, started for result with
     * request code 2. After the chooser starts, SketchBook's edit lock is turned on.
     */
    private void importImage() {
        SketchBook sketchBook = SketchBook.getInstance();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        Bundle bundle = new Bundle();
        // Adds a string extra under the key "SketchBook" to the request.
        bundle.putString("SketchBook", "SketchBook");
        intent.putExtras(bundle);
        sketchBook.startActivityForResult(Intent.createChooser(intent, sketchBook.getText(R.string.select_image)), 2);
        sketchBook.setEditLock(true);
    }

    private void takePhoto() {
        SketchBook sketchBook = SketchBook.getInstance();
        // Launches the camera with request code 1. The edit lock is set and StorageUtility's
        // camera URI is stored as the layer editor's pending image only when launchCamera returns
        // true, so a failed launch changes neither.
        boolean result = CameraHelper.launchCamera(sketchBook, 1);
        if (result) {
            sketchBook.setEditLock(true);

            sketchBook.getSketchView().getLayerEditor().setPendingImageUri(StorageUtility.getCameraUri());
        }

    }

    /**
     * Merge is disabled when the current layer's index is 1 and enabled for every other index. The
     * index comes from the editor's current layer, not from layerItem.
     */
    public void updateMergeEnabled() {
        //当前图层是否是图层1
        if (SketchBook.getInstance().getSketchView().getLayerEditor().getCurrentLayer().getIndex() == 1) {
            this.mergeButton.setEnable(false);
        } else {
            this.mergeButton.setEnable(true);
        }

    }

    /**
     * Delete is disabled only when the layer count is exactly 1; any other count enables it.
     */
    public void updateDeleteEnabled() {
        //只有一个图层时不能删除
        if (SketchBook.getInstance().getSketchView().getLayerEditor().getLayerCount() == 1) {
            this.deleteButton.setEnable(false);
        } else {
            this.deleteButton.setEnable(true);
        }

    }

    /**
     * While the current layer's transparency is locked, the click does nothing and the popup stays
     * open. Otherwise it logs the gallery event, starts the picker and dismisses the popup.
     */
    final void onImportClick() {
        if (!this.isLayerLocked()) {
            Analytics.logAddImageFromGallery();
            this.importImage();
            this.popup.dismiss();
        }
    }

    /**
     * Uses the same guard as onImportClick. The popup is dismissed even when the camera fails to
     * launch, because takePhoto returns no result.
     */
    final void onCameraClick() {
        if (!this.isLayerLocked()) {
            Analytics.logAddImageFromCamera();
            this.takePhoto();
            this.popup.dismiss();
        }
    }

    final void onDuplicateClick() {
        // The current layer is saved through AutoSaveClient first, and only then does the layer
        // editor duplicate it.
        AutoSaveClient.getInstance().saveCurrentLayer();
        SketchBook.getInstance().getSketchView().getLayerEditor().duplicateLayer();
        // The lock flag comes from whichever layer is current after duplicating. A locked result
        // disables the buttons; an unlocked result leaves their enabled state as it was.
        boolean isLayerLock = SketchBook.getInstance().getSketchView().getLayerEditor().getCurrentLayer().isTransparencyLocked();
        // Disable the import and duplicate buttons when the new current layer is locked.
        if (isLayerLock) {
            this.setImportEnabled(isLayerLock);
        }
        this.popup.dismiss();
    }

    final void onMergeClick() {
        SketchBook.getInstance().getSketchView().getLayerEditor().showMergeLayerDialog();
        this.popup.dismiss();
    }

    final void onDeleteClick() {
        SketchBook.getInstance().getSketchView().getLayerEditor().showDeleteLayerDialog();
        this.popup.dismiss();
    }

    final void onClearClick() {
        // Invokes the tool manager's "ClearLayer" command, passing that name as both arguments,
        // then dismisses the popup.
        ToolManager.getInstance().invokeCommand("ClearLayer", "ClearLayer");
        this.popup.dismiss();
    }

    /**
     * Flips the lock on the bound layerItem's layer, not the editor's current layer. layerItem is
     * null until bindLayer runs, so calling this earlier throws NullPointerException. The icon
     * follows the new value, the item redraws its state, and the popup stays open.
     */
    final void toggleLock() {
        boolean bLocked = this.popup.layerItem.getLayer().isTransparencyLocked();
        this.popup.layerItem.getLayer().setTransparencyLocked(!bLocked);
        this.updateLockIcon(!bLocked);
        this.popup.layerItem.updateState();
    }

    /**
     * Same flow as toggleLock, applied to the visible flag. For example, a visible layer becomes
     * hidden, and the button then shows the visible icon and label.
     */
    final void toggleVisibility() {
        boolean bVisible = this.popup.layerItem.getLayer().isVisible();
        this.popup.layerItem.getLayer().setVisible(!bVisible);
        this.updateVisibilityIcon(!bVisible);
        this.popup.layerItem.updateState();
    }

}
